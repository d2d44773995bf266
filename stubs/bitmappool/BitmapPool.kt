// Stand-in for Glide's internal bitmap-pool interface; only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it.
package bitmappool

import android.graphics.Bitmap

interface BitmapPool {
    fun putBitmap(bitmap: Bitmap)
    fun getBitmap(width: Int, height: Int, config: Bitmap.Config?): Bitmap
    fun obtainBitmap(width: Int, height: Int, config: Bitmap.Config?): Bitmap
    fun clearMemory()
    fun trimMemory(level: Int)
}
