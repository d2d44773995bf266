// Stand-in for a precondition helper, reached only from kinds of merged classes (app.media.PlayerBase,
// app.media.ImagePrintHelper) that nothing in the app constructs.
package guard

object Ensure {
    @JvmStatic
    fun <T> notNull(value: T?): T = value ?: throw NullPointerException()

    @JvmStatic
    fun <T> notNullWithMessage(value: T?, message: String): T = value ?: throw NullPointerException(message)
}
