// Stand-in for the FaceUnity SDK's GL helper (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package kitutil

object GlUtil {
    /** The identity matrix. */
    @JvmField
    val defaultMatrix = floatArrayOf(1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f)
}
