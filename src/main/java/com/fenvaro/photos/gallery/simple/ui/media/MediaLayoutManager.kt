package com.fenvaro.photos.gallery.simple.ui.media

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** The media grid's layout manager; scrolling can be switched off while a pinch is in progress. */
class MediaLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {
    var scrollEnabled: Boolean = true

    /** The number of columns of the grid. */
    val columnCount: Int
        get() = spanCount

    fun setCanScroll(canScroll: Boolean) {
        scrollEnabled = canScroll
    }

    override fun canScrollVertically(): Boolean = scrollEnabled && super.canScrollVertically()
}
