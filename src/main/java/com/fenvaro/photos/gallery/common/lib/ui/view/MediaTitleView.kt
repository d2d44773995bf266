package com.fenvaro.photos.gallery.common.lib.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The two-line title of a media detail page: the item's name (or date) above its time of day.
 * n0_2 kind 8 fills both lines.
 */
class MediaTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    @JvmField
    val mTitle: TextView = TextView(context).apply {
        textSize = 16f
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.MIDDLE
    }

    @JvmField
    val mSubTitle: TextView = TextView(context).apply {
        textSize = 12f
        maxLines = 1
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        addView(mTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(mSubTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }
}
