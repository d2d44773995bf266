// Stand-in for EmojiCompat's FontRequestMetadataLoader internals (font fetch, lock, callback) and
// the typeface/trace helpers it uses, reached only from androidx.media3.exoplayer.w_2.a().
package typeface

import android.content.Context
import android.graphics.Typeface
import androidx.core.provider.FontsContractCompat

object TypefaceHelper {
    class Impl {
        fun e(context: Context, fonts: Array<FontsContractCompat.FontInfo>, style: Int): Typeface? = null
    }

    @JvmField
    val impl = Impl()
}
