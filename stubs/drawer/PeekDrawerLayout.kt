// Stand-in for DrawerLayout's package-private peek internals (ViewDragCallback, findDrawerWithGravity,
// mChildrenCanceledTouch, LayoutParams.isPeeking), reached only from kind 28 of DispatchRunnable.
package drawer

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

open class PeekDrawerLayout(context: Context) : DrawerLayout(context) {
    /** mChildrenCanceledTouch. */
    @JvmField var r = false

    /** findDrawerWithGravity. */
    fun d(gravity: Int): View? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as? DrawerLayout.LayoutParams ?: continue
            if (Gravity.getAbsoluteGravity(lp.gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK == gravity) {
                return child
            }
        }
        return null
    }

    /** getDrawerLockMode(View). */
    fun g(drawer: View): Int = getDrawerLockMode(drawer)

    /** closeDrawer(View, boolean). */
    fun b(drawer: View, animate: Boolean) = closeDrawer(drawer, animate)
}
