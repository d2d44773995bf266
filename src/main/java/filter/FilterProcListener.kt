package filter

import android.graphics.Bitmap
import app.imagefilter.FilterStack

/**
 * Passes the bitmap the GPU processor rendered on to the stack's [FilterStack.bitmapCallback]; with
 * no callback set the bitmap is dropped.
 */
class FilterProcListener(@JvmField val stack: FilterStack) {
    fun onBitmapReady(bitmap: Bitmap?) {
        stack.bitmapCallback?.onBitmapReady(bitmap)
    }
}
