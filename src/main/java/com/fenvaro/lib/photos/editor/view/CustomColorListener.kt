package com.fenvaro.lib.photos.editor.view

import app.crop.ColorPickerView
import color.ColorPalette

/**
 * Applies a colour from the free colour picker of the cutout background panel: on the
 * background tab it becomes the solid background; on the outline tab it recolours the outline of
 * the selected element (an absorbed one, or the only one).
 */
class CustomColorListener(@JvmField val fragment: CutoutBackgroundFragment) : ColorPickerPopup.OnColorPickedListener {
    override fun onColorPicked(color: Int, palette: ColorPalette) {
        fragment.mCustomColorInfo = palette
        if (fragment.backgroundMode == 0) {
            val background = fragment.backgroundHandler ?: return
            fragment.savedBackgroundColor = color
            background.fillType = 2
            background.fitCenter = false
            background.color = color
            background.onChanged()
        } else {
            val layer = fragment.cutoutHandler ?: return
            val element = layer.activeChild as ColorPickerView? ?: return
            val params = element.brushParams ?: return
            if (element.state == 8 || layer.strokeCount() == 1) {
                fragment.defaultStrokeColor = color
                params.colorHex = "#" + Integer.toHexString(color)
                element.setBrushParams(params)
            }
        }
    }
}
