/*
 * An image view whose height follows its width, so it always lays out as a square.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SquareImageView : AppCompatImageView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defscaleType: Int) : super(
        context,
        attributeSet,
        defscaleType
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec stands in for the height spec. An exact 96 px width gives a 96 px height,
        // whatever height the parent asked for.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
