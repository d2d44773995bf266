package callback

/**
 * Told how a native ad request went: a message (empty when the loader finished without error) and
 * a number, the request's tier for a failure or the attempts left while polling.
 */
fun interface ErrorCallback {
    fun invoke(message: String, value: Int)
}
