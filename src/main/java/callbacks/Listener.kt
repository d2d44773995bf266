package callbacks

/**
 * Receives a text message, which may be null.
 */
interface Listener {
    fun onMessage(message: String?)
}
