package app.zoom

import android.app.Dialog
import android.view.View

/**
 * Click listener of a dialog's close button; mode 6 is the search input dialog's, which cancels
 * the dialog.
 */
class ModeClickListener(@JvmField val target: Any, @JvmField val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        (target as Dialog).cancel()
    }
}
