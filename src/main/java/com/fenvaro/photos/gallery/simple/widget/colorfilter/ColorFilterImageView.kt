/*
 * Tints an image view by state. Four colors are read from the ColorFilterStyleable attributes,
 * white when unset. Each pressed, selected or enabled change then swaps the color filter from
 * ContextUtils.createColorFilter.
 */
package com.fenvaro.photos.gallery.simple.widget.colorfilter

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.fenvaro.photos.gallery.simple.ColorFilterStyleable
import app.util3.ContextUtils

class ColorFilterImageView : AppCompatImageView {

    /**
     * The -1 values are overwritten in every constructor before first use.
     */
    private var normalColor = -1
    private var selectedColor = -1
    private var disabledColor = -1
    private var pressedColor = -1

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
    ) {

        // Attribute indices map as 0 normal, 1 disabled, 2 pressed, 3 selected. The array is
        // recycled right after reading, since TypedArray instances are shared.
        val typedArray =
            context.obtainStyledAttributes(attributeSet, ColorFilterStyleable.attrs)
        normalColor = typedArray.getColor(
            0,
            Color.WHITE
        )
        selectedColor = typedArray.getColor(
            3,
            Color.WHITE
        )
        disabledColor = typedArray.getColor(
            1,
            Color.WHITE
        )
        pressedColor = typedArray.getColor(
            2,
            Color.WHITE
        )
        typedArray.recycle()
        setColorFilter(ContextUtils.createColorFilter(normalColor))

    }

    /**
     * Pressed wins only while enabled. Releasing a selected view restores selectedColor, and every
     * other case shows normalColor.
     */
    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        if (isEnabled && pressed) {
            setColorFilter(ContextUtils.createColorFilter(pressedColor))
        } else if (!pressed && isSelected) {
            setColorFilter(ContextUtils.createColorFilter(selectedColor))
        } else
            setColorFilter(ContextUtils.createColorFilter(normalColor))
    }

    /**
     * Disabled outranks selected here, so deselecting a disabled view keeps disabledColor.
     */
    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        if (isEnabled && selected)
            setColorFilter(ContextUtils.createColorFilter(selectedColor))
        else if (!isEnabled)
            setColorFilter(ContextUtils.createColorFilter(disabledColor))
        else
            setColorFilter(ContextUtils.createColorFilter(normalColor))
    }

    /**
     * The state is read back from isEnabled after super. Enabling a selected view shows
     * selectedColor, and disabling always shows disabledColor.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!isEnabled)
            setColorFilter(ContextUtils.createColorFilter(disabledColor))
        else if (isSelected)
            setColorFilter(ContextUtils.createColorFilter(selectedColor))
        else
            setColorFilter(ContextUtils.createColorFilter(normalColor))
    }


}
