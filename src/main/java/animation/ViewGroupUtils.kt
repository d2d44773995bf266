package animation

import android.view.ViewGroup

/** Layout suppression for transitions (ViewGroup.suppressLayout, hidden before API 29). */
object ViewGroupUtils {
    /** Throws NoSuchMethodError on platforms that lack the method; callers catch it. */
    @JvmStatic
    fun suppressLayout(viewGroup: ViewGroup, suppress: Boolean) {
        viewGroup.suppressLayout(suppress)
    }
}
