package app.brush

import android.graphics.Paint

/**
 * One outline style of a cutout element (the stroke presets of the cutout background panel):
 * width in dp ([size]), colour, dash, fill, shadow and the preset's [type] and icon.
 */
class BrushParams {
    @JvmField var type: Int = 0
    @JvmField var size: Int = 0
    @JvmField var radius: Int = 0
    @JvmField var spacing: Int = 0
    @JvmField var iconRes: Int = 0
    @JvmField var colorHex: String = "#FFFFFF"
    @JvmField var colorPosition: Int = 0
    @JvmField var style: Paint.Style? = Paint.Style.STROKE
    @JvmField var dashed: Boolean = false
    @JvmField var dashEnabled: Boolean = false
    @JvmField var filled: Boolean = false
    @JvmField var shadow: Int = 0
    /** The colour was picked from the picture (absorb) rather than from the palette. */
    @JvmField var isAbsorb: Boolean = false
    @JvmField var isDefault: Boolean = true
}
