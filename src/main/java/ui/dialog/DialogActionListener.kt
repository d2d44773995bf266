/*
 * Maps a click to a dismissal of PremiumDialogFragment. Actions 0 and 1 only dismiss, 2 first runs
 * subscriptionCallback, and any other value first runs watchAdCallback.
 */
package ui.dialog

import android.view.View

class DialogActionListener(
    val dialog: PremiumDialogFragment, val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
           0 -> dialog.dismiss()
            1 -> dialog.dismiss()
            2 -> {
                dialog.subscriptionCallback()
                dialog.dismiss()
            }
            else -> {
                dialog.watchAdCallback()
                dialog.dismiss()
            }
        }
    }
}
