// Stand-in for EmojiCompat's FontRequestMetadataLoader internals (font fetch, lock, callback) and
// the typeface/trace helpers it uses, reached only from androidx.media3.exoplayer.w_2.a().
package text

object TextUtil {
    /** Trace section names are cut to the 127 characters Trace accepts. */
    @JvmStatic
    fun sectionName(name: String): String = if (name.length <= 127) name else name.substring(0, 127)
}
