/*
 * Collects a line of text in a themed dialog and hands it to an InputCallback. The constructor
 * refreshes the shared DataHolder and inflates the layout. Submit and clear clicks go to onClick,
 * and a third view goes to ModeClickListener. A mode 0 TextChangeWatcher shows the clear button
 * and enables submit only while the field has text. show focuses the field and posts
 * ActionRunnable 300 ms later.
 */
package app.dialog

import android.content.Context
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.prefs.EncryptedPrefs
import app.support.DataHolder
import app.ui.deferred.ActionRunnable
import app.zoom.ModeClickListener
import callback.InputCallback
import java.lang.ref.WeakReference
import android.view.ContextThemeWrapper as ThemeContextWrapper

class SearchInputDialog(context: Context) : BaseDialog(
    context,
    0
), View.OnClickListener {
    val clearButton: View
    val submitButton: View
    var listener: InputCallback? = null
    val titleView: TextView
    val inputField: EditText
    override fun setTitle(res: Int) {
        titleView.setText(res)
    }

    override fun show() {
        super.show()
        val v: View = inputField
        // Focus is requested in touch mode as well, so the field takes it as soon as the window
        // appears.
        v.setFocusable(true)
        v.setFocusableInTouchMode(true)
        v.requestFocus()
        v.postDelayed(ActionRunnable(this, 11), 300L)
    }

    override fun onClick(v: View?) {
        // A null view maps to -1, and that click is ignored.
        val id: Int = if (null != v) v.getId() else -1
        val input: EditText = inputField
        if (id == -1) {
            return
        }
        if (id == 2131362341) {
            // The dialog is cancelled before validation, so text that fails validate is dropped
            // with the dialog already closed.
            cancel()
            val callback = listener
            if (null != callback) {
                val e: Editable? = input.getText()
                if (null != e) {
                    val text: String = e.toString()
                    if (callback.validate(text)) {
                        // onSubmit runs only after validate returns true for the same text.
                        listener?.onSubmit(text)
                    }
                }
            }
        } else if (id == 2131362342) {
            // Clearing re-enters the text watcher, which hides the clear button and disables
            // submit.
            input.setText("")
        }
    }

    init {
        val current = DataHolder.instance
        if (current == null) {
            val holder = DataHolder('\u0000', 1)
            // The first dialog creates the DataHolder singleton from the saved key_theme value.
            // Later dialogs only replace its weak context reference before the dark-mode check.
            holder.themeMode = EncryptedPrefs.Companion.get(context).preferences.getInt("key_theme", -1)
            holder.contextRef = WeakReference(context)
            DataHolder.instance = holder
        } else {
            current.contextRef = WeakReference(context)
        }
        val style: Int =
            if (DataHolder.instance!!.isDarkMode()) 2132082993 else 2132082994
        val inflater = getLayoutInflater().cloneInContext(ThemeContextWrapper(
                context,
                style
            ))
        val layout: View =
            inflater.inflate(2131558515, null)
        titleView = layout.findViewById(2131362344)
        inputField = layout.findViewById(2131362343)
        submitButton = layout.findViewById(2131362341)
        submitButton.setOnClickListener(this)
        setContentView(layout)
        layout.findViewById<View>(2131362340)
            .setOnClickListener(ModeClickListener(this, 6))
        clearButton = layout.findViewById(2131362342)
        clearButton.setOnClickListener(this)
        inputField.addTextChangedListener(TextChangeWatcher(this, 0))
    }
}
