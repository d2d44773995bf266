package presets

import com.fenvaro.camera.makeup.R

/** Icons of the 18 outline presets of the cutout background panel; entry 0 is "no outline". */
object StrokePresets {
    @JvmField
    val strokeIcons: IntArray = IntArray(18) { index ->
        if (index == 0) R.drawable.cutout_stroke_none else R.drawable.cutout_stroke_preset
    }
}
