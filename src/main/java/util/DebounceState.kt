package util

import android.content.Context
import android.util.TypedValue

/** Unit conversion for the editor's brushes and a shared time stamp for debouncing taps. */
object DebounceState {

    /** Time of the last accepted tap, in ms. */
    @JvmField
    var lastTime: Long = 0L

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
        ).toInt()
    }

    @JvmStatic
    fun toPixels(context: Context, dp: Int): Int = dpToPx(context, dp.toFloat())

    /**
     * Saves a cutout result as PNG (keeping transparency) under the app's cache dir, in a folder
     * per saveType, and returns the file path; null when there is no bitmap or writing fails.
     */
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: android.graphics.Bitmap?, saveType: Int): String? {
        if (bitmap == null || bitmap.isRecycled) return null
        return try {
            val dir = java.io.File(context.cacheDir, "cutout$saveType")
            dir.mkdirs()
            val file = java.io.File(dir, "${System.currentTimeMillis()}.png")
            java.io.FileOutputStream(file).use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
            file.absolutePath
        } catch (e: java.io.IOException) {
            null
        }
    }
}
