// Stand-in for Material SideSheetBehavior's package-private settling members (viewDragHelper,
// state, setStateInternal), reached only from kind 28 of androidx.media3.exoplayer.w_2.
package sheet

import android.view.View
import com.google.android.material.sidesheet.SideSheetBehavior
import drag.DragHelper

open class SideBehavior<V : View> : SideSheetBehavior<V>() {
    /** viewDragHelper. */
    @JvmField var i: DragHelper? = null

    /** state. */
    @JvmField var h = 0

    /** setStateInternal. */
    open fun x(state: Int) {
        h = state
    }
}
