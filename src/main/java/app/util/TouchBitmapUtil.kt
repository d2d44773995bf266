package app.util

import android.graphics.Bitmap

/** Bitmap helpers of the editor's save pass. */
object TouchBitmapUtil {
    /** A copy of [bitmap] in ARGB_8888 (for half-float bitmaps, which the filters cannot read). */
    @JvmStatic
    fun convertFromF16(bitmap: Bitmap): Bitmap {
        return bitmap.copy(Bitmap.Config.ARGB_8888, false) ?: bitmap
    }
}
