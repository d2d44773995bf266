package models

import android.graphics.Bitmap
import android.graphics.Xfermode

/**
 * One blend-mode thumbnail of the blend panel: the sticker thumbnail, the overlay drawn on it with
 * the mode's xfermode, and the rendered result.
 */
class FilterPreview {
    @JvmField var sourceBitmap: Bitmap? = null
    @JvmField var overlayBitmap: Bitmap? = null
    @JvmField var resultBitmap: Bitmap? = null
    @JvmField var name: String? = null
    @JvmField var xfermode: Xfermode? = null
    @JvmField var index: Int = 0
}
