/*
 * Shows an image clipped to a rounded rectangle and made square from its width. The outline
 * provider reads cornerRadius each time the outline is computed, and clipToOutline applies that
 * outline when drawing. The default radius is 8 dp, so a density of 2.75 gives 22 px.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/** An image view as tall as it is wide, with rounded corners. */
class SquareCornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /** Corner radius in pixels. */
    var cornerRadius: Float = 8f * context.resources.displayMetrics.density
        set(value) {
            // invalidateOutline makes the provider run again, so a new radius shows without a new
            // layout.
            field = value
            invalidateOutline()
        }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        clipToOutline = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed as the height spec too, so the height is measured under the
        // same constraint as the width. An exact 300 px width gives a 300 px height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
