package dialog

import android.content.DialogInterface

/** Dialog button listener; kind 1 just closes the dialog. */
class NegativeButtonListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
