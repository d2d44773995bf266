/*
 * Extends LinearLayoutManager so that an instant jump places the target item near the middle, and
 * lets callers choose the scroller used for animated scrolls. Set both fields before scrolling,
 * because each scroll call reads them.
 */
package com.fenvaro.camera.makeup.commonui.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import smoothscroll.CenterSmoothScroller

class CenterLayoutManager(
    context: Context,
    orientation: Int,
) : LinearLayoutManager(context, orientation, false) {
    /**
     * When true, smooth scrolls use CenterSmoothScroller; when false, they use the stock
     * LinearSmoothScroller.
     */
    var centerSmooth = false
    /**
     * Subtracted from half the view width to give the target item's start offset. For example,
     * width 1000 and offset 60 put the item's start edge 440 px in, which centres an item 120 px
     * wide.
     */
    var offset = 0

    override fun scrollToPosition(position: Int) {
        // The offset is always taken from the width, whatever the orientation.
        super.scrollToPositionWithOffset(position, width / 2 - offset)
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        targetPosition: Int,
    ) {
        val scroller: RecyclerView.SmoothScroller = if (centerSmooth) {
            CenterSmoothScroller(recyclerView.context)
        } else {
            LinearSmoothScroller(recyclerView.context)
        }
        scroller.targetPosition = targetPosition
        startSmoothScroll(scroller)
    }
}
