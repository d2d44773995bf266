package app.filter

/**
 * Kinds of photo adjustment the editor can stack; id is the number saved in presets as filterId.
 */
enum class FilterType(@JvmField val id: Long) {
    ORIGINAL(0),
    SHARPEN(1),
    CONTRAST(2),
    VIVIDNESS(3),
    BRIGHTNESS(4),
    SATURATION(5),
    SHADOWS(6),
    EXPOSURE(7),
    HUE(8),
    BLACK_WHITE(9),
    TEMPERATURE(10),
    HIGH_LIGHT_AND_SHADOW(11),
    BLUR(12),
    GRAIN(13),
    LUT(14),
    SKETCH(15),
    FOGGED(16),
    LEN_BLUR(17),
    SKIN_SMOOTH(18),
    SKIN_ROSY(19),
    VIGNETTE(20),
    W_BALANCE(21),
    CURVES(22),
    MOSAIC(23),
    SKIN_WHITEN(24)
}
