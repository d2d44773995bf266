/*
 * Inflates a layout into a new Dialog, lets the callback wire its views, shows it only while the
 * activity is alive, and returns the dialog either way.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View

/** A plain dialog showing one layout; the callback wires the layout's views. */
class LayoutDialog(private val activity: Activity) {
    interface Callback {
        fun onViewCreated(dialog: Dialog, view: View)
    }

    fun show(layoutRes: Int, callback: Callback): Dialog {
        val dialog = Dialog(activity)
        val view = LayoutInflater.from(activity).inflate(layoutRes, null, false)
        dialog.setContentView(view)
        callback.onViewCreated(dialog, view)
        // A finishing or destroyed activity gets the dialog back unshown.
        if (!activity.isFinishing && !activity.isDestroyed) {
            dialog.show()
        }
        return dialog
    }
}
