package callbacks

/** Told the user's answer to a confirm step; true when the action may go ahead. */
fun interface ConfirmCallback {
    fun invoke(confirmed: Boolean)
}
