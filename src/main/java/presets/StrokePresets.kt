package presets

import com.fenvaro.camera.makeup.R

/** Icons of the 18 outline presets of the cutout background panel; entry 0 is "no outline". */
object StrokePresets {
    @JvmField
    // Not IntArray(18) { }: this compiler leaves that loop's counter uninitialised in a static
    // initializer, which fails class verification.
    val strokeIcons: IntArray = IntArray(18).apply {
        fill(R.drawable.cutout_stroke_preset)
        this[0] = R.drawable.cutout_stroke_none
    }
}
