// Stand-in for the other gallery app's message dialog; only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package dialog

import android.app.AlertDialog
import android.content.Context
import android.widget.TextView

class MessageDialog(val context: Context) {
    private var titleRes = 0
    private var messageRes = 0
    val titleView = TextView(context)
    var listener: Any? = null

    fun setTitle(res: Int) { titleRes = res }

    fun setMessage(res: Int) { messageRes = res }

    fun show() {
        if (titleRes != 0) titleView.setText(titleRes)
        AlertDialog.Builder(context).setCustomTitle(titleView).setMessage(messageRes).show()
    }
}
