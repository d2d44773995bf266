package results

/**
 * Receives one result, which may be null.
 */
interface ResultCallback {
    fun onResultReceived(result: Any?)
}
