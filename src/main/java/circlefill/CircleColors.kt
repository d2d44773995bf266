package circlefill

/**
 * The four segment colours of a ColorfulCircleView and how many of them are drawn.
 */
data class CircleColors(
    val topRightColor: Int,
    val topLeftColor: Int,
    val bottomLeftColor: Int,
    val bottomRightColor: Int,
    val fillType: CircleFillType
)
