/*
 * Precondition helpers throwing a message-less IllegalStateException on a false condition or null
 * value, plus a warning-level log call.
 */
package util

/** Precondition checks. */
object Checks {
    @JvmStatic
    fun checkState(expression: Boolean) {
        if (!expression) throw IllegalStateException()
    }

    @JvmStatic
    fun <T> checkNotNull(value: T?): T = value ?: throw IllegalStateException()

    @JvmStatic
    fun log(tag: String, message: String, throwable: Throwable) {
        android.util.Log.w(tag, message, throwable)
    }
}
