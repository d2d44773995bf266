package stroke

/** One sampled point of a hand-drawn brush line: position, line width there and alpha. */
class StrokePoint() {
    @JvmField var x: Float = 0.0f
    @JvmField var y: Float = 0.0f
    @JvmField var width: Float = 0.0f
    @JvmField var alpha: Int = 255

    constructor(x: Float, y: Float) : this() {
        this.x = x
        this.y = y
    }

    fun set(x: Float, y: Float, width: Float) {
        this.x = x
        this.y = y
        this.width = width
    }
}
