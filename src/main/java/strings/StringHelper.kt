/*
 * Joins two nullable strings with Kotlin's nullable string plus.
 */
package strings

/**
 * String joining helpers.
 */
object StringHelper {
    /**
     * A null part becomes the text "null", so concatPair(null, "a") gives "nulla".
     */
    @JvmStatic
    fun concatPair(first: String?, second: String?): String = first + second
}
