/*
 * Colors a text view's text and all four compound drawables by state. It uses four colors read
 * from the ColorFilterStyleable attributes, white when unset. Pressed, selected and enabled
 * changes each pick one color and apply it both to the text and, through a color filter, to every
 * compound drawable present. Drawables assigned after construction are tinted only at the next of
 * these state changes.
 */
package com.fenvaro.photos.gallery.simple.widget.colorfilter

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.fenvaro.photos.gallery.simple.ColorFilterStyleable
import app.util3.ContextUtils

class ColorFilterTextView : AppCompatTextView {

    private var normalColor = -1
    private var selectedColor = -1
    private var disabledColor = -1
    private var pressedColor = -1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context,
        attributeSet,
        0
    )

    constructor(context: Context, attributeSet: AttributeSet?, defscaleType: Int) : super(
        context,
        attributeSet,
        defscaleType
    ) {
        // Indices map as 0 normal, 1 disabled, 2 pressed, 3 selected. The array is recycled once
        // the four colors are read.
        val arrayOfDrawable =
            context.obtainStyledAttributes(attributeSet, ColorFilterStyleable.attrs)
        normalColor = arrayOfDrawable.getColor(
            0,
            Color.WHITE
        )
        selectedColor = arrayOfDrawable.getColor(
            3,
            Color.WHITE
        )
        disabledColor = arrayOfDrawable.getColor(
            1,
            Color.WHITE
        )
        pressedColor = arrayOfDrawable.getColor(
            2,
            Color.WHITE
        )
        arrayOfDrawable.recycle()
        setTextColor(normalColor)
        setColorFilter(normalColor)
    }

    /**
     * Indices 0 to 3 of compoundDrawables are the left, top, right and bottom drawables. Null
     * slots are skipped, so a view with only a left icon tints just that one.
     */
    private fun setColorFilter(color: Int) {
        val filter = ContextUtils.createColorFilter(color)
        if (compoundDrawables[0] != null)
            compoundDrawables[0].colorFilter = filter
        if (compoundDrawables[1] != null)
            compoundDrawables[1].colorFilter = filter
        if (compoundDrawables[2] != null)
            compoundDrawables[2].colorFilter = filter
        if (compoundDrawables[3] != null)
            compoundDrawables[3].colorFilter = filter
    }

    /**
     * Unlike the image variant, pressing while disabled shows disabledColor. Releasing a selected
     * view restores selectedColor.
     */
    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        if (isEnabled && pressed) {
            setColorFilter(pressedColor)
            setTextColor(pressedColor)
        } else if (!isEnabled && pressed) {
            setColorFilter(disabledColor)
            setTextColor(disabledColor)
        } else if (!pressed && isSelected) {
            setColorFilter(selectedColor)
            setTextColor(selectedColor)
        } else {
            setColorFilter(normalColor)
            setTextColor(normalColor)
        }
    }

    /**
     * Disabled outranks selected, so deselecting a disabled view keeps disabledColor, not
     * normalColor.
     */
    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        if (isEnabled && selected) {
            setColorFilter(selectedColor)
            setTextColor(selectedColor)
        } else if (!isEnabled) {
            setColorFilter(disabledColor)
            setTextColor(disabledColor)
        } else {
            setColorFilter(normalColor)
            setTextColor(normalColor)
        }
    }

    /**
     * Enabling a selected view shows selectedColor. Disabling always shows disabledColor for both
     * text and drawables.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!isEnabled) {
            setColorFilter(disabledColor)
            setTextColor(disabledColor)
        } else if (isSelected) {
            setColorFilter(selectedColor)
            setTextColor(selectedColor)
        } else {
            setColorFilter(normalColor)
            setTextColor(normalColor)
        }
    }

}
