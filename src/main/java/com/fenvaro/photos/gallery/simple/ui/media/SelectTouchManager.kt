/*
 * Drag selection on the grid: once MediaFragment.startDrag sets the anchor and dragging, this
 * listener takes the grid's touches. It turns each move into a range selection through
 * SelectionRangeHost and runs a 16 ms scroll loop while the finger is near an edge.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

/**
 * Drag selection on the media grid: after a long press starts a drag at [initialPosition], moving
 * the finger selects every item between it and the item under the finger. Near the top or bottom
 * edge the list scrolls on its own.
 */
class SelectTouchManager(fragment: MediaFragment) : RecyclerView.OnItemTouchListener {
    @JvmField val selectionHost = SelectionRangeHost(fragment)
    @JvmField var dragging = false
    @JvmField var initialPosition = -1
    @JvmField var startPosition = -1
    /**
     * The previous step's range, -1 while there is none, so that items the range leaves can be
     * unselected.
     */
    @JvmField var lastStart = -1
    @JvmField var lastEnd = -1
    @JvmField var inTopRegion = false
    @JvmField var inBottomRegion = false
    @JvmField var autoScrolling = false
    @JvmField var recyclerView: RecyclerView? = null
    private var scrollStep = 0
    private var lastX = 0f
    private var lastY = 0f

    @JvmField val autoScrollHandler = Handler(Looper.getMainLooper())

    /**
     * Each tick scrolls by scrollStep and selects again at the last finger point, since items
     * slide under a resting finger; it reposts itself until stopAutoScroll clears autoScrolling.
     */
    @JvmField val autoScrollRunnable: Runnable = object : Runnable {
        override fun run() {
            val view = recyclerView ?: return
            if (!autoScrolling) return
            view.scrollBy(0, scrollStep)
            selectTo(view, lastX, lastY)
            autoScrollHandler.postDelayed(this, 16)
        }
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        recyclerView = rv
        // A new ACTION_DOWN ends a drag left over from an earlier gesture; while dragging,
        // returning true routes the events to onTouchEvent instead of the list's own scrolling.
        if (dragging && e.actionMasked == MotionEvent.ACTION_DOWN) dragging = false
        return dragging
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        if (!dragging) return
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                lastX = e.x
                lastY = e.y
                // The edge bands are an eighth of the list's height: for a height of 1600 px, y
                // below 200 or above 1400 scrolls by -50 or 50 px per tick.
                val region = rv.height / 8
                inTopRegion = e.y < region
                inBottomRegion = e.y > rv.height - region
                if (inTopRegion || inBottomRegion) {
                    scrollStep = if (inTopRegion) -region / 4 else region / 4
                    if (!autoScrolling) {
                        autoScrolling = true
                        autoScrollHandler.post(autoScrollRunnable)
                    }
                } else if (autoScrolling) {
                    stopAutoScroll()
                }
                selectTo(rv, e.x, e.y)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                inTopRegion = false
                inBottomRegion = false
                stopAutoScroll()
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    private fun stopAutoScroll() {
        autoScrollHandler.removeCallbacks(autoScrollRunnable)
        autoScrolling = false
    }

    /** Selects the range from [initialPosition] to the item under (x, y), unselecting what left it. */
    private fun selectTo(rv: RecyclerView, x: Float, y: Float) {
        val child = rv.findChildViewUnder(x, y) ?: return
        val position = rv.getChildAdapterPosition(child)
        // A move within the same item returns early, so the range is rebuilt only when the finger
        // reaches another position.
        if (position == RecyclerView.NO_POSITION || initialPosition < 0 || position == startPosition) return
        startPosition = position
        val start = min(initialPosition, position)
        val end = max(initialPosition, position)
        // Example: anchor 10, and the finger went to 15 and is now at 12. Positions 13 to 15 are
        // unselected and 10 to 12 selected, which Z leaves alone where the state already matches.
        if (lastStart >= 0) {
            for (p in lastStart..lastEnd) {
                if (p < start || p > end) selectionHost.Z(p, false)
            }
        }
        for (p in start..end) selectionHost.Z(p, true)
        lastStart = start
        lastEnd = end
    }
}
