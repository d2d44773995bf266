// Stand-in for DrawerLayout's package-private peek internals (ViewDragCallback, findDrawerWithGravity,
// mChildrenCanceledTouch, LayoutParams.isPeeking), reached only from kind 28 of DispatchRunnable.
package drawer

import drag.DragHelper

class DrawerDragCallback(
    @JvmField val gravity: Int,
    @JvmField val drawerLayout: PeekDrawerLayout,
) {
    @JvmField val dragHelper = DragHelper()
}
