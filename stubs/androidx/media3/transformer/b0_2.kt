// Stand-in for media3 Transformer internals (not public API), reached only from kind 0 of
// androidx.media3.transformer.n0_2 (resume after an export) and kind 6 of app.dispatch3.DispatchTask.
package androidx.media3.transformer

/** The asset-loader session of a (re)started export. */
class b0_2(
    @JvmField val a: Any?,
    @JvmField val b: Any?,
    @JvmField val c: Long,
    @JvmField val d: Int,
    @JvmField val e: Any?,
) {
    companion object {
        @JvmField
        val t: Any? = null
    }
}
