/*
 * A ConstraintLayout whose height always follows its width, for square cells.
 */
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class SquareConstraintLayout : ConstraintLayout {
    constructor(context: Context) : this(
        context,
        null
    )

    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context,
        attributeSet,
        0
    )

    constructor(context: Context, attributeSet: AttributeSet?, defscaleType: Int) : super(
        context,
        attributeSet,
        defscaleType
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec as the height spec measures the height under the same limit. A
        // cell given exactly 120 px of width gets 120 px of height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
