package ratio

/**
 * Crop aspect ratios by width and height parts; Free and Origin have none (0).
 */
enum class AspectRatio(@JvmField val width: Int, @JvmField val height: Int) {
    Free(0, 0),
    Origin(0, 0),
    OneToOne(1, 1),
    OneToTwo(1, 2),
    TwoToOne(2, 1),
    TwoToThree(2, 3),
    ThreeToTwo(3, 2),
    ThreeToFour(3, 4),
    FourToThree(4, 3),
    NineToSixteen(9, 16),
    SixteenToNine(16, 9);

    /** Width divided by height, or 0 when the ratio is not fixed. */
    val ratio: Float
        get() = if (width == 0 || height == 0) 0f else width.toFloat() / height
}
