// Stand-in for DrawerLayout's package-private peek internals (ViewDragCallback, findDrawerWithGravity,
// mChildrenCanceledTouch, LayoutParams.isPeeking), reached only from kind 28 of DispatchRunnable.
package drawer

import androidx.drawerlayout.widget.DrawerLayout

class DrawerParams(width: Int, height: Int) : DrawerLayout.LayoutParams(width, height) {
    @JvmField var peeking = false
}
