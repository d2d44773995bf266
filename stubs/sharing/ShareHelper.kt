// Stand-in for the other gallery app's share sheet. Only transformer.W_2's share branches,
// reached from no kind this app constructs, call it; nothing is shown.
package sharing

import android.content.Context

object ShareHelper {
    @JvmStatic
    fun show(context: Context, withOptions: Boolean, callback: Any?) {}
}
