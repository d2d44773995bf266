// Stand-in for a GL helper, reached only from kind 12 of app.ui.deferred.ActionRunnable, which nothing
// in the app constructs.
package gl

import android.opengl.GLES20

object GlUtil {
    /** Deletes the valid (non-negative) texture ids. */
    @JvmStatic
    fun deleteTextures(textures: IntArray) {
        val valid = textures.filter { it >= 0 }.toIntArray()
        if (valid.isNotEmpty()) GLES20.glDeleteTextures(valid.size, valid, 0)
    }
}
