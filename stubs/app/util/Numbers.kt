// Stand-in (library or SDK internals), reached only from app.media.select.TaskWrapper, which nothing in the app constructs.
package app.util

object Numbers {
    /** numerator / denominator, rounded up. */
    @JvmStatic
    fun ceilDivide(numerator: Int, denominator: Int): Int = (numerator + denominator - 1) / denominator
}
