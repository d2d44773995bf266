// Stand-in for the keyboard step Material posts after focusing an EditText (ViewUtils
// requestFocusAndShowKeyboard), reached from kind 21 of androidx.media3.exoplayer.w_2.
package androidx.core.view

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class s_2(@JvmField val view: View, @JvmField val kind: Int) : Runnable {
    override fun run() {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
