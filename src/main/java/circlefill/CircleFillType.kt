package circlefill

/**
 * How many colour segments a ColorfulCircleView draws; value is the circleFillType attribute.
 */
enum class CircleFillType(val value: Int) {
    SINGLE(0),
    DOUBLE(1),
    TRIPLE(2),
    QUADRUPLE(3)
}
