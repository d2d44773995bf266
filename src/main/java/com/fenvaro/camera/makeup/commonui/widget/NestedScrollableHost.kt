/*
 * Wraps a single scrollable child that sits inside a ViewPager2 and decides, for each gesture,
 * whether the pager may take it over. On touch down it stops ancestors from intercepting. On move,
 * once the movement passes the touch slop, it lets them intercept if the gesture runs across the
 * pager's axis. If the gesture runs along the axis, it lets them intercept only when the child
 * cannot scroll further that way. lastTouchX and lastTouchY carry the down position to the later
 * move events.
 */
package com.fenvaro.camera.makeup.commonui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue

class NestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TouchFrameLayout(context, attrs) {
    private var lastTouchX: Float = 0F
    private var lastTouchY: Float = 0F
    /**
     * The minimum travel in pixels before a move is treated as a scroll gesture.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Walks up the ancestor chain until it finds a ViewPager2, and returns null if there is none.
     */
    private fun getParentViewPager(): ViewPager2? {
        var parent = parent as? View
        while (parent != null && parent !is ViewPager2) {
            parent = parent.parent as? View
        }
        return parent as? ViewPager2
    }

    private fun getChild(): View? {
        return if (childCount > 0) getChildAt(0) else null
    }

    /**
     * Orientation 0 is horizontal and 1 is vertical, which match the ViewPager2 constants. Any
     * other value throws, and a host with no child returns false.
     */
    fun canScroll(delta: Float, orientation: Int): Boolean {
        // Scroll direction is the opposite sign of the finger delta. A positive delta, such as a
        // finger moving right, asks whether the child can scroll toward its start. A delta of zero
        // gives direction 0.
        val direction = -Math.signum(delta).toInt()
        return when (orientation) {
            0 -> getChild()?.canScrollHorizontally(direction) ?: false
            1 -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val parentViewPager = getParentViewPager()
        if (parentViewPager != null) {
            val orientation = parentViewPager.orientation
            // Early return if child can't scroll in same direction as parent
            if (!canScroll(-1f, orientation) && !canScroll(1f, orientation)) {
                // The child cannot scroll either way along the pager's axis, so touches are left
                // entirely to the normal interception rules.
                return super.onInterceptTouchEvent(e)
            }
            if (e.action == MotionEvent.ACTION_DOWN) {
                lastTouchX = e.x
                lastTouchY = e.y
                // Disallow parent to intercept touch events.
                parent.requestDisallowInterceptTouchEvent(true)
            } else if (e.action == MotionEvent.ACTION_MOVE) {
                val dx = e.x - lastTouchX
                val dy = e.y - lastTouchY
                val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                // Movement along the pager's axis is halved, so a gesture counts as parallel only
                // when it is more than twice as long on that axis. For example, in a horizontal
                // pager dx 30 and dy 20 scale to 15 and 20, so the gesture is treated as
                // perpendicular.
                val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
                val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f
                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    // This equality is true when the larger scaled movement lies across the
                    // pager's axis, and it works for both orientations.
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        // Gesture is perpendicular, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Gesture is parallel, query child if movement in that direction is possible
                        // Parents may intercept only when the child can't scroll that way
                        val canScroll = canScroll(if (isVpHorizontal) dx else dy, orientation)
                        parent.requestDisallowInterceptTouchEvent(canScroll)
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
