package flags

/**
 * Receives a flag's string value and tells whether the flag is on.
 */
interface FlagCallback {
    fun onStringReceived(value: String)

    fun isEnabled(): Boolean
}
