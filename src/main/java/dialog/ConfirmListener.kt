package dialog

/**
 * Receives the choice made in a confirm dialog (for example the editor's exit confirmation).
 */
interface ConfirmListener {
    fun onConfirm()

    fun onCancel()
}
