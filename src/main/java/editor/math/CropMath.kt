package editor.math

/** Arithmetic for fitting a scaled image into a layer. */
object CropMath {
    /**
     * The shift that places [size] scaled by [scale] inside [target] at [fraction] of the free
     * space (0.5 centres it; negative when the image overflows).
     */
    @JvmStatic
    fun offset(size: Float, scale: Float, target: Float, fraction: Float): Float =
        (target - size * scale) * fraction
}
