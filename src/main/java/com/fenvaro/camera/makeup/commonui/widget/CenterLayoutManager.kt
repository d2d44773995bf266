package com.fenvaro.camera.makeup.commonui.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.E_2
import smoothscroll.CenterSmoothScroller

class CenterLayoutManager(
    orientation: Int,
) : LinearLayoutManager(orientation) {
    var centerSmooth = false
    var offset = 0

    override fun scrollToPosition(position: Int) {
        // The offset runs from the start edge to the item's start, so the item's start sits offset
        // pixels before centre; e.g. width 1080, offset 60 puts it at 480.
        super.scrollToPositionWithOffset(position, width / 2 - offset)
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        targetPosition: Int,
    ) {
        // centerSmooth is read on each call, so changing it only affects later smooth scrolls.
        val scroller: RecyclerView.SmoothScroller = if (centerSmooth) {
            CenterSmoothScroller(this, recyclerView.context, 1)
        } else {
            E_2(recyclerView.context, 1)
        }
        scroller.targetPosition = targetPosition
        startSmoothScroll(scroller)
    }
}
