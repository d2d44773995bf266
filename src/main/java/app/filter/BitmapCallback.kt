package app.filter

import android.graphics.Bitmap

/** Receives the bitmap a filter pass has rendered (null when it failed). */
interface BitmapCallback {
    fun onBitmapReady(bitmap: Bitmap?)
}
