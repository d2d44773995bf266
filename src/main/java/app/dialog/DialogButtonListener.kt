package app.dialog

import android.view.View

/**
 * Click listener for the buttons of a [ConfirmDialog].
 * Mode 0 cancels the dialog; any other mode confirms and then cancels it.
 */
class DialogButtonListener(
    val dialog: ConfirmDialog,
    val mode: Int
) : View.OnClickListener {
    /**
     * The callback runs before cancel, so confirm() is reached while the dialog is still open.
     */
    override fun onClick(v: View?) {
        when (mode) {
            0 -> dialog.cancel()
            else -> {
                dialog.confirm()
                dialog.cancel()
            }
        }
    }
}
