package callback

/** Told when the user confirms a ConfirmDialog; the checkbox variant also passes its state. */
interface ConfirmCallback {
    fun onConfirm()

    fun onConfirmChecked(checked: Boolean) {}
}
