package adjust

/** Applies a value picked on one of the four adjust slots of the editor's adjust view. */
interface AdjustCallback {
    fun applyFirst(value: Int)

    fun applySecond(value: Int)

    fun applyThird(value: Int)

    fun applyFourth(value: Int)
}
