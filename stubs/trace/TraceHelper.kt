// Stand-in for EmojiCompat's FontRequestMetadataLoader internals (font fetch, lock, callback) and
// the typeface/trace helpers it uses, reached only from androidx.media3.exoplayer.w_2.a().
package trace

object TraceHelper {
    @JvmField
    val traceMethod: Any? = null
}
