package app.adapters

/** Small list helpers of the makeup lists. */
object ColorArrays {
    /** The colour ints of a sub-option as an array, in order. */
    @JvmStatic
    fun toIntArray(colors: List<Int>): IntArray = colors.toIntArray()

    /** The item at position, or null when position is outside list. */
    @JvmStatic
    fun <T> getOrNull(position: Int, list: List<T>): T? = list.getOrNull(position)
}
