/*
 * Binds one editing control to a GPU image-processing algorithm and turns a slider intensity into
 * that algorithm's named parameters. The init block picks and presets the algorithm from the
 * filter type and leaves it null for ORIGINAL. After that, applyIntensity writes a scaled value
 * per type, while setCurveGradients and setLensBlurParams push the larger inputs of the curves and
 * lens-blur algorithms. Each setter checks the algorithm's runtime type and silently does nothing
 * on a mismatch or null. So a call meant for another type has no effect and raises no error.
 */
package app.filter

import android.content.Context
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge
import com.fenvaro.media.matrix.proc.algorithms.Algorithm
import com.fenvaro.media.matrix.proc.algorithms.AlgorithmType
import com.fenvaro.media.matrix.proc.algorithms.BlackWhiteAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.BrightnessAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.ColorTemperatureAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.ContrastAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.CurvesAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.ExposureAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.FogAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.GrainAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.HighlightShadowAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.HueAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.LensBlurAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.LutAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.MosaicAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.SaturationAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.SharpnessAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.SketchAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.SkinSmoothAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.VibranceAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.VignetteAlgorithm
import com.fenvaro.media.matrix.proc.algorithms.WhiteBalanceAlgorithm

class ImageFilter(val type: FilterType, context: Context) {
    /**
     * Set by init; it stays null only for ORIGINAL, and every setter treats null like a type
     * mismatch.
     */
    @JvmField
	var algorithm: Algorithm? = null
    /**
     * Raw value from the last applyIntensity call on this instance, stored before any scaling; it
     * starts at 0.
     */
    @JvmField
	var intensity = 0f

    /**
     * Stores intensity on this instance but configures the algorithm of filter, which may be a
     * different instance. filter must be non-null, or the !! throws NullPointerException.
     * ORIGINAL, MOSAIC, W_BALANCE and CURVES only record the value.
     */
    fun applyIntensity(filter: ImageFilter?, intensity: Float) {
        this.intensity = intensity
        // Declared without an initializer, and each branch that reads it assigns it first, as
        // Kotlin's definite-assignment check requires.
        val algorithm: Algorithm?
        when (filter!!.type) {
            FilterType.ORIGINAL -> {}
            FilterType.SHARPEN -> {
                algorithm = filter.algorithm
                if (algorithm is SharpnessAlgorithm) {
                    algorithm.params.setParameterFloat(
                        "sharpness",
                        intensity
                    )
                }
            }

            FilterType.CONTRAST -> {
                algorithm = filter.algorithm
                if (algorithm is ContrastAlgorithm) {
                    // Offset by 1, so intensity 0 sends 1.0 and -0.5 sends 0.5.
                    algorithm.params.setParameterFloat(
                        "contrast",
                        1.0f + intensity
                    )
                }
            }

            FilterType.VIVIDNESS -> {
                algorithm = filter.algorithm
                if (algorithm is VibranceAlgorithm) {
                    algorithm.params.setParameterFloat(
                        "vibrance",
                        0.0f + intensity
                    )
                }
            }

            FilterType.BRIGHTNESS -> {
                algorithm = filter.algorithm
                if (algorithm is BrightnessAlgorithm) {
                    // Scaled by 0.2, so intensity 0.5 sends 0.1 and -1 sends -0.2.
                    algorithm.params.setParameterFloat(
                        "brightness",
                        intensity * 0.2f
                    )
                }
            }

            FilterType.SATURATION -> {
                algorithm = filter.algorithm
                if (algorithm is SaturationAlgorithm) {
                    // Same offset as contrast, so 0.25 sends 1.25.
                    algorithm.params.setParameterFloat("saturation", 1.0f + intensity)
                }
            }

            FilterType.HIGH_LIGHT_AND_SHADOW -> {
                algorithm = filter.algorithm
                if (algorithm is HighlightShadowAlgorithm) {
                    // This algorithm takes the raw value through setIntensity, not through a named
                    // parameter.
                    algorithm.setIntensity(
                        intensity
                    )
                }
            }

            FilterType.SHADOWS -> {
                algorithm = filter.algorithm
                if (algorithm is HighlightShadowAlgorithm) {
                    // Negative values are halved before they reach the same algorithm class, so
                    // -0.4 sends -0.2 while 0.4 stays 0.4. HIGH_LIGHT_AND_SHADOW above does no
                    // halving.
                    if (intensity < 0) {
                        algorithm.setIntensity(
                            intensity / 2.0f
                        )
                    } else {
                        algorithm.setIntensity(
                            intensity
                        )
                    }
                }
            }

            FilterType.EXPOSURE -> {
                algorithm = filter.algorithm
                if (algorithm is ExposureAlgorithm) {
                    algorithm.params.setParameterFloat(
                        "exposure",
                        intensity
                    )
                }
            }

            FilterType.BLACK_WHITE -> {
                algorithm = filter.algorithm
                if (algorithm is BlackWhiteAlgorithm) {
                    algorithm.params.setParameterFloat(
                        "intensity",
                        intensity
                    )
                }
            }

            FilterType.TEMPERATURE -> {
                algorithm = filter.algorithm
                if (algorithm is ColorTemperatureAlgorithm) {
                    algorithm.params.setParameterFloat(
                        "temperature",
                        intensity
                    )
                }
            }

            // Only intensity changes here. The zero lens and gradient radii from init stay until
            // setLensBlurParams overwrites them.
            FilterType.BLUR -> {
                algorithm = filter.algorithm
                if (algorithm is LensBlurAlgorithm) {
                    algorithm.params.setParameterFloat("intensity", intensity)
                }
            }

            FilterType.HUE -> {
                algorithm = filter.algorithm
                if (algorithm is HueAlgorithm) {
                    // Hue writes to hueParams instead of params, under the name hueAdjust.
                    algorithm.hueParams.setParameterFloat("hueAdjust", intensity)
                }
            }

            FilterType.GRAIN -> {
                algorithm = filter.algorithm
                if (algorithm is VibranceAlgorithm) {
                    algorithm.params.setParameterFloat("vibrance", 0.0f + intensity)
                }
            }

            FilterType.SKETCH -> {
                algorithm = filter.algorithm
                if (algorithm is SketchAlgorithm) {
                    algorithm.params.setParameterFloat(
                        "stroke_intensity",
                        intensity
                    )
                }
            }

            // Intensity sets no mosaic parameter.
            FilterType.MOSAIC -> {}

            FilterType.LUT -> {
                algorithm = filter.algorithm
                if (algorithm is LutAlgorithm) {
                    algorithm.params.setParameterFloat("intensity", intensity)
                }
            }

            FilterType.CURVES -> {
                algorithm = filter.algorithm
                if (algorithm is CurvesAlgorithm) {
                }
            }

            FilterType.FOGGED -> {
                algorithm = filter.algorithm
                if (algorithm is FogAlgorithm) {
                    algorithm.params.setParameterFloat("intensity", intensity)
                }
            }

            // Same parameter as BLUR, but this algorithm was built without the zeroed radii, so it
            // keeps its own starting radii.
            FilterType.LEN_BLUR -> {
                algorithm = filter.algorithm
                if (algorithm is LensBlurAlgorithm) {
                    algorithm.params.setParameterFloat("intensity", intensity)
                }
            }

            // Intensity sets nothing here, and the wBalanceX and wBalanceY values from init stay
            // as they are.
            FilterType.W_BALANCE -> {}

            FilterType.SKIN_ROSY -> {
                algorithm = filter.algorithm
                if (algorithm is HueAlgorithm) {
                    // Negative values are divided by 20 and positive ones by 15, so -1 sends -0.05
                    // and 0.6 sends 0.04.
                    if (intensity < 0) {
                        algorithm.hueParams.setParameterFloat("hueAdjust", intensity / 20)
                    } else {
                        algorithm.hueParams.setParameterFloat("hueAdjust", intensity / 15)
                    }
                }
            }

            FilterType.SKIN_WHITEN -> {
                algorithm = filter.algorithm
                if (algorithm is BrightnessAlgorithm) {
                    // 0.25 × 0.20 scales by 0.05, a quarter of the BRIGHTNESS factor, so 1.0 sends
                    // 0.05.
                    algorithm.params.setParameterFloat(
                        "brightness",
                        intensity * 0.25f * 0.20f
                    )
                }
            }

            FilterType.SKIN_SMOOTH -> {
                algorithm = filter.algorithm
                if (algorithm is SkinSmoothAlgorithm) {
                    algorithm.params.setParameterFloat("smooth_intensity", intensity)
                }
            }

            FilterType.VIGNETTE -> {
                algorithm = filter.algorithm
                if (algorithm is VignetteAlgorithm) {
                    // Overwrites the 0.5 default strength from init, while radius keeps its init
                    // value of 0.
                    algorithm.params.setParameterFloat("strength", intensity)
                }
            }
        }
    }

    /**
     * Does nothing unless this filter's own algorithm is a CurvesAlgorithm. Each non-null array
     * must hold at least 256 entries, or the copy throws ArrayIndexOutOfBoundsException. A null
     * array sends a null buffer for that channel.
     */
    fun setCurveGradients(rGradient: IntArray?, gGradient: IntArray?, bGradient: IntArray?) {
        val algorithm = this.algorithm
        if (algorithm is CurvesAlgorithm) {
            val ca = algorithm.params
            // Each channel curve is passed to the native side as a 256-entry byte table
            if (rGradient != null) {
                val buffer = ByteArray(256)
                for (i in 0..255) {
                    // toByte keeps only the low 8 bits, so 200 becomes -56 with the same bit
                    // pattern and 256 wraps to 0.
                    buffer[i] = rGradient[i].toByte()
                }
                ca.setParameterBuffer(
                    "red_gradient",
                    buffer
                )
            } else {
                ca.setParameterBuffer("red_gradient", null)
            }
            if (gGradient != null) {
                val buffer = ByteArray(256)
                for (i in 0..255) {
                    buffer[i] = gGradient[i].toByte()
                }
                ca.setParameterBuffer(
                    "green_gradient",
                    buffer
                )
            } else {
                ca.setParameterBuffer("green_gradient", null)
            }
            if (bGradient != null) {
                val buffer = ByteArray(256)
                for (i in 0..255) {
                    buffer[i] = bGradient[i].toByte()
                }
                ca.setParameterBuffer(
                    "blue_gradient",
                    buffer
                )
            } else {
                ca.setParameterBuffer("blue_gradient", null)
            }
            // Runs once, after all three channel buffers are set, and passes the algorithm's
            // handle to the native bridge.
            GpuImageProcNativeBridge.invalidateAlgorithm(
                (algorithm as CurvesAlgorithm?)!!.handle
            )
        }
    }

    /**
     * Writes all five lens-blur inputs in one call on this filter's algorithm. It is ignored
     * unless that algorithm is a LensBlurAlgorithm, which both BLUR and LEN_BLUR create. touchX
     * and touchY are passed on unchanged, so they stay in whatever coordinate space the caller
     * uses.
     */
    fun setLensBlurParams(
        intensity: Float,
        lensRadius: Float,
        gradientRadius: Float,
        touchX: Float,
        touchY: Float
    ) {
        val algorithm = this.algorithm
        if (algorithm is LensBlurAlgorithm) {
            val ca = algorithm.params
            ca.setParameterFloat("intensity", intensity)
            ca.setParameterFloat("lens_radius", lensRadius)
            ca.setParameterFloat("gradient_radius", gradientRadius)
            ca.setParameterFloat("touch_x", touchX)
            ca.setParameterFloat("touch_y", touchY)
        }
    }

    companion object {
        const val NO_FILTER_ID: Int = 0
    }

    /**
     * This block must stay below the field declarations. Initializers run in source order, so
     * placing it above them would let the `= null` initializer wipe out the algorithm chosen here.
     */
    init {
        when (this.type) {
            FilterType.ORIGINAL -> {}
            FilterType.SHARPEN -> algorithm =
                SharpnessAlgorithm(
                    AlgorithmType.BASE_SHARPNESS
                )

            FilterType.CONTRAST -> algorithm =
                ContrastAlgorithm(AlgorithmType.BASE_CONTRAST)

            FilterType.VIVIDNESS -> algorithm =
                VibranceAlgorithm(
                    AlgorithmType.BASE_VIBRANCE
                )

            FilterType.BRIGHTNESS -> algorithm = BrightnessAlgorithm()
            FilterType.SATURATION -> algorithm =
                SaturationAlgorithm(
                    AlgorithmType.BASE_SATURATION
                )

            // SHADOWS and HIGH_LIGHT_AND_SHADOW build the same algorithm class and differ only in
            // how applyIntensity scales negative values.
            FilterType.SHADOWS -> algorithm = HighlightShadowAlgorithm()
            FilterType.EXPOSURE -> algorithm = ExposureAlgorithm(
                AlgorithmType.BASE_EXPOSURE
            )

            FilterType.HUE -> algorithm = HueAlgorithm()
            FilterType.BLACK_WHITE -> algorithm =
                BlackWhiteAlgorithm(
                    AlgorithmType.BASE_BLACK_WHITE
                )

            FilterType.TEMPERATURE -> algorithm =
                ColorTemperatureAlgorithm(AlgorithmType.BASE_COLOR_TEMPERATURE)

            FilterType.HIGH_LIGHT_AND_SHADOW -> algorithm = HighlightShadowAlgorithm()
            // BLUR starts with zero gradient and lens radii, which LEN_BLUR below does not set.
            FilterType.BLUR -> {
                val blur = LensBlurAlgorithm()
                algorithm = blur
                val ca = blur.params
                ca.setParameterFloat("gradient_radius", 0.0f)
                ca.setParameterFloat("lens_radius", 0.0f)
            }

            FilterType.GRAIN -> algorithm = GrainAlgorithm()
            FilterType.LUT -> algorithm = LutAlgorithm()
            FilterType.SKETCH -> {
                val sketch = SketchAlgorithm()
                algorithm = sketch
                // use_sketch starts false, and no method in this class sets it to true, because
                // applyIntensity writes only stroke_intensity.
                sketch.params.setParameterBoolean("use_sketch", false)
            }

            FilterType.FOGGED -> algorithm = FogAlgorithm()
            FilterType.SKIN_SMOOTH -> {
                val smooth = SkinSmoothAlgorithm()
                algorithm = smooth
                // Smoothing starts at zero until applyIntensity sets smooth_intensity.
                smooth.params.setParameterFloat("smooth_intensity", 0.0f)
            }

            // Skin rosy reuses the hue algorithm and skin whiten reuses the brightness one, each
            // with its own smaller scaling in applyIntensity.
            FilterType.SKIN_ROSY -> algorithm = HueAlgorithm()
            FilterType.SKIN_WHITEN -> algorithm = BrightnessAlgorithm()
            FilterType.LEN_BLUR -> algorithm =
                LensBlurAlgorithm()

            FilterType.VIGNETTE -> {
                val vignette = VignetteAlgorithm()
                algorithm = vignette
                val ca = vignette.params
                // Vignette starts at strength 0.5 and radius 0, and only strength is later changed
                // by intensity.
                ca.setParameterFloat("strength", 0.5f)
                ca.setParameterFloat("radius", 0.0f)
            }

            FilterType.W_BALANCE -> {
                val wb = WhiteBalanceAlgorithm(
                    AlgorithmType.BASE_W_BALANCE
                )
                algorithm = wb
                val ca = wb.params
                // Both white-balance coordinates start at -1.0 and are not changed by any setter
                // in this class.
                ca.setParameterFloat("wBalanceX", -1.0f)
                ca.setParameterFloat("wBalanceY", -1.0f)
            }

            // Curves start with no gradient buffers until setCurveGradients is called.
            FilterType.CURVES -> algorithm = CurvesAlgorithm()
            FilterType.MOSAIC -> algorithm =
                MosaicAlgorithm(
                    AlgorithmType.BASE_MOSAIC
                )
        }
    }
}
