// Stand-in for EmojiCompat's FontRequestMetadataLoader internals (font fetch, lock, callback) and
// the typeface/trace helpers it uses, reached only from androidx.media3.exoplayer.w_2.a().
package emoji

import android.content.Context
import androidx.core.provider.FontsContractCompat

class FontMetadataLoader(@JvmField val context: Context) {
    interface Callback {
        fun onLoaded(metadataRepo: Any)
        fun onFailed(throwable: Throwable?)
    }

    @JvmField val lock = Any()
    @JvmField var callback: Callback? = null

    /** No font provider here: the fetch fails. */
    fun retrieveFontInfo(): FontsContractCompat.FontInfo =
        throw RuntimeException("fetchFonts failed (no font provider)")

    fun cleanUp() {
        synchronized(lock) { callback = null }
    }
}
