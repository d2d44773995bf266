package events

/** Receives one value. */
interface ValueCallback {
    fun c(o: Any?)
}
