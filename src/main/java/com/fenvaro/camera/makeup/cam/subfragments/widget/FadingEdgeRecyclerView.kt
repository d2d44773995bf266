package com.fenvaro.camera.makeup.cam.subfragments.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** The horizontal list of the makeup slide panel; its items fade out at both ends. */
class FadingEdgeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {
    init {
        isHorizontalFadingEdgeEnabled = true
    }
}
