// Stand-in for ViewPager's private end-of-scroll step (setScrollState and the package-private
// populate), reached only from kind 15 of core.dispatch.DispatchRunnable.
package pager

import android.content.Context
import androidx.viewpager.widget.ViewPager

open class ScrollPager(context: Context) : ViewPager(context) {
    @JvmField var scrollState = 0

    fun setScrollState(state: Int) {
        scrollState = state
    }

    /** populate. */
    open fun r() {
        requestLayout()
    }
}
