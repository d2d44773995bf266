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
}
