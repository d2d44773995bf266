package app.math

object CursorUtil {
    /**
     * Points taken off a band's top score for a value below the band's upper bound: the gap to
     * upper as a share of the band width, times points. E.g. 506 in the 506..610 band (5 points,
     * width 104) gives 5.0.
     */
    @JvmStatic
    fun scaledGap(value: Double, upper: Double, points: Double, width: Double): Double =
        (upper - value) * points / width
}
