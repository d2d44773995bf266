package androidx.appcompat.widget

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

/**
 * Editor action listener shared by several screens; [kind] selects the owner. Kind 1: the paint
 * panel's text box (PaintOptionsFragment): the done key closes the soft keyboard and ends the
 * input. Other kinds are not constructed by this app.
 */
class R0(@JvmField val target: Any, @JvmField val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (kind == 1) {
            val enter = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER &&
                event.action == KeyEvent.ACTION_DOWN
            if (actionId == EditorInfo.IME_ACTION_DONE || enter) {
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(v.windowToken, 0)
                v.clearFocus()
                return true
            }
        }
        return false
    }
}
