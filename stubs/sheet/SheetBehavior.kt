// Stand-in for Material BottomSheetBehavior's settling internals (StateSettlingTracker, the
// package-private drag helper and state setter), reached only from kind 11 of DispatchRunnable.
package sheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import drag.DragHelper

open class SheetBehavior<V : View> : BottomSheetBehavior<V>() {
    /** The drag helper (viewDragHelper). */
    @JvmField var Q0: DragHelper? = null

    /** The current state. */
    @JvmField var P0 = 0

    /** setStateInternal. */
    open fun J(state: Int) {
        P0 = state
    }
}
