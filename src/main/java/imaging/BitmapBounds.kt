package imaging

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF

/** Finds the visible (non-transparent) content of a mask bitmap. */
object BitmapBounds {
    /** True when any pixel has a non-zero alpha. */
    @JvmStatic
    fun hasContent(bitmap: Bitmap): Boolean = !contentBounds(bitmap).isEmpty

    /** The smallest rect holding every pixel with a non-zero alpha; empty when there is none. */
    @JvmStatic
    fun contentBounds(bitmap: Bitmap): RectF {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        var left = width
        var top = height
        var right = -1
        var bottom = -1
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (Color.alpha(pixels[y * width + x]) != 0) {
                    if (x < left) left = x
                    if (x > right) right = x
                    if (y < top) top = y
                    if (y > bottom) bottom = y
                }
            }
        }
        if (right < 0) return RectF()
        return RectF(left.toFloat(), top.toFloat(), (right + 1).toFloat(), (bottom + 1).toFloat())
    }
}
