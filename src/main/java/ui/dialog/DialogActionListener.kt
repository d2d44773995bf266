package ui.dialog

import android.view.View

/**
 * Actions 0 and 1 only dismiss. Action 2 runs subscriptionCallback and any other value runs
 * watchAdCallback, each before dismissing.
 */
class DialogActionListener(
    val dialog: PremiumDialogFragment, val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
           0 -> dialog.X0(false,false)
            1 -> dialog.X0(false,false)
            2 -> {
                dialog.subscriptionCallback()
                dialog.X0(false,false)
            }
            else -> {
                dialog.watchAdCallback()
                dialog.X0(false,false)
            }
        }
    }
}
