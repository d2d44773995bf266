// Stand-in for androidx.customview ViewDragHelper internals (package-private setDragState, the
// no-argument settle step), reached only from merged callback kinds (DispatchRunnable, r_2).
package drag

import android.view.View

open class DragHelper {
    @JvmField var edgeSize = 0
    @JvmField var dragState = 0

    /** One settle step; true while the captured view is still moving. */
    open fun continueSettling(): Boolean = false

    open fun setDragState(state: Int) {
        dragState = state
    }

    open fun smoothSlideViewTo(child: View, finalLeft: Int, finalTop: Int): Boolean = false
}
