// Stand-in for the other gallery app's detail dialogs. Only transformer.W_2 kind 14, which
// nothing in this app constructs, calls it; no dialog is shown.
package dialogs

import android.content.Context

object DialogHelper {
    @JvmStatic
    fun showPrimaryDialog(context: Context, callback: Any?) {}

    @JvmStatic
    fun showSecondaryDialog(context: Context, callback: Any?) {}
}
