package com.fenvaro.photos.gallery.simple.ui.media

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The media grid's fast-scroll bar: a thumb ([scrollBar]) running along this view's height
 * ([scrollBarTrack]) with a label ([mData], also read as [dataView]) beside it. The fragment's
 * scroll listener moves thumb and label; its touch handler drags the list by the thumb.
 */
class FastScrollBar(context: Context) : FrameLayout(context) {
    /** The list the bar scrolls. */
    @JvmField var recycler: RecyclerView? = null

    /** Labels shown along the bar while it is dragged. */
    @JvmField val mLabelViews: MutableList<TextView> = ArrayList()

    @JvmField val scrollBar: View

    @JvmField val mData: TextView

    val dataView: TextView
        get() = mData

    val scrollBarTrack: View
        get() = this

    init {
        val density = resources.displayMetrics.density
        scrollBar = View(context).apply {
            background = GradientDrawable().apply {
                cornerRadius = 4 * density
                setColor(Color.GRAY)
            }
        }
        addView(scrollBar, LayoutParams((8 * density).toInt(), (48 * density).toInt(), Gravity.END or Gravity.TOP))
        mData = TextView(context).apply {
            setTextColor(Color.WHITE)
            setBackgroundColor(0x99000000.toInt())
            visibility = View.GONE
        }
        addView(mData, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP).apply {
            marginEnd = (16 * density).toInt()
        })
    }
}
