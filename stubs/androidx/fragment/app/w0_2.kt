// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package androidx.fragment.app

import android.graphics.Rect
import android.view.View

/** Fragment transition helpers. */
object w0_2 {
    /** Sets rect to view's bounds on screen. */
    @JvmStatic
    fun j(view: View, rect: Rect) {
        if (!view.isAttachedToWindow) return
        val bounds = android.graphics.RectF(0f, 0f, view.width.toFloat(), view.height.toFloat())
        view.matrix.mapRect(bounds)
        bounds.offset(view.left.toFloat(), view.top.toFloat())
        var parent = view.parent
        while (parent is View) {
            bounds.offset(-parent.scrollX.toFloat(), -parent.scrollY.toFloat())
            parent.matrix.mapRect(bounds)
            bounds.offset(parent.left.toFloat(), parent.top.toFloat())
            parent = parent.parent
        }
        val location = IntArray(2)
        view.rootView.getLocationOnScreen(location)
        bounds.offset(location[0].toFloat(), location[1].toFloat())
        rect.set(Math.round(bounds.left), Math.round(bounds.top), Math.round(bounds.right), Math.round(bounds.bottom))
    }
}
