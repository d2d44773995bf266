/*
 * Lists the built-in adjustments, each with the lowercase key the bridge creates it by through
 * AlgorithmKey; several algorithm classes take one of these entries as their default key.
 */
package com.fenvaro.media.matrix.proc.algorithms

enum class AlgorithmType(override val key: String) : AlgorithmKey {
    BASE_SHARPNESS("sharpness"),
    BASE_CONTRAST("contrast"),
    BASE_VIBRANCE("vibrance"),
    BASE_BRIGHTNESS("brightness"),
    BASE_SATURATION("saturation"),
    BASE_HIGHLIGHT_SHADOW("highlight_shadow"),
    BASE_EXPOSURE("exposure"),
    BASE_HUE("hue"),
    BASE_BLACK_WHITE("black_white"),
    BASE_COLOR_TEMPERATURE("color_temperature"),
    BASE_LENS_BLUR("lens_blur"),
    BASE_GRAIN("grain"),
    BASE_LUT("lut"),
    BASE_SKETCH("sketch"),
    BASE_FOG("fog"),
    BASE_SKIN_SMOOTH("skin_smooth"),
    BASE_VIGNETTE("vignette"),
    BASE_W_BALANCE("white_balance"),
    BASE_CURVES("curves"),
    BASE_MOSAIC("mosaic"),
}
