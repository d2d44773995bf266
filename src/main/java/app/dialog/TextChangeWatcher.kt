/*
 * Serves one TextWatcher class to many owners. The owner is cast according to mode, so an owner
 * that does not match its mode throws ClassCastException on the first text change. onTextChanged
 * mostly toggles buttons as text appears or disappears. afterTextChanged handles only modes 3 and
 * 6: it copies paint text into the editor listener, or filters editor input and updates its
 * counter. beforeTextChanged does nothing.
 */
package app.dialog

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import com.fenvaro.camera.makeup.cam.subfragments.dialogs.InputTextDialog
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.view.PaintOptionsFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity
import java.util.regex.Pattern

/**
 * TextWatcher shared by several screens; [mode] selects the owner type
 * and how it reacts to text changes.
 */
class TextChangeWatcher(
    val owner: Any,
    val mode: Int
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            3 -> {
                // Mode 3: an emptied field falls back to a string resource, so the editor listener
                // always receives non-empty text.
                val text = s!!.toString()
                val fragment = owner as PaintOptionsFragment
                fragment.defaultText = text
                if (TextUtils.isEmpty(text)) {
                    fragment.defaultText = fragment.requireContext().getString(2132017666)
                }
                fragment.editorListener?.setText(fragment.defaultText, fragment.brushColor, fragment.currentMode, fragment.defaultWidth)
            }
            6 -> {
                val activity = owner as PhotoEditorActivity
                // Nothing happens without a counter view.
                if (activity.inputCountView != null && s != null) {
                    val state = activity.editorState
                    // Content type 3 keeps only ASCII letters and digits and then trims, so "a-b 1"
                    // becomes "ab1". setText re-enters this watcher, which then finds nothing to
                    // strip and stops.
                    if (state != null && state.contentType == 3) {
                        val text = activity.inputEditText.text.toString()
                        // Only letters and digits are allowed in this mode
                        val filtered = Pattern.compile("[^a-zA-Z0-9]").matcher(text).replaceAll("").trim()
                        if (text != filtered) {
                            activity.inputEditText.setText(filtered)
                            activity.inputEditText.setSelection(filtered.length)
                        }
                    }
                    val backgroundLayer = activity.posterBackgroundLayer
                    val maxLength: Int
                    // The limit comes from the poster background layer, else from the splicing
                    // cover layer, else it is 0. Five characters with a limit of 20 show "5/20".
                    if (backgroundLayer != null) {
                        maxLength = backgroundLayer.maxLength
                    } else {
                        val coverLayer = activity.splicingCoverLayer
                        maxLength = if (coverLayer != null) coverLayer.maxLength else 0
                    }
                    activity.inputCountView.setText(s.length.toString() + "/" + maxLength)
                }
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> if (s != null) {
                val length = s.length
                val dialog = owner as SearchInputDialog
                // Mode 0: any character shows the clear button and enables submit. An empty field
                // hides the button and disables submit.
                if (length > 0) {
                    dialog.clearButton.visibility = View.VISIBLE
                    dialog.submitButton.isEnabled = true
                } else {
                    dialog.clearButton.visibility = View.GONE
                    dialog.submitButton.isEnabled = false
                }
            }
            // Mode 1 copies the query into the search view and recomputes its button visibility.
            // One view is shown only when the query is empty and two flags allow it, and another
            // is then hidden.
            1 -> {
                val searchView = owner as SearchView
                val query = searchView.p.text
                searchView.c1 = query
                val empty = TextUtils.isEmpty(query)
                searchView.x(!empty)
                var buttonVisibility = View.GONE
                if (searchView.b1 && !searchView.U0 && empty) {
                    searchView.u.visibility = View.GONE
                    buttonVisibility = View.VISIBLE
                }
                searchView.w.visibility = buttonVisibility
                searchView.t()
                searchView.w()
                s!!.toString()
            }
            2 -> {
                val binding = (owner as InputTextDialog).viewBinding
                // Mode 2 enables the bound text view only for non-blank input, so a field holding
                // just spaces keeps it disabled.
                val enabled = !s.isNullOrBlank()
                (binding.e as AppCompatTextView).isEnabled = enabled
            }
            3 -> return
            4 -> {
                // Mode 4 shows the fragment's clear button for any non-empty text and hides it
                // when the text is empty or null.
                val clearButton = (owner as SearchFragment).mClearBtn
                clearButton.visibility = if (s != null && s.length > 0) View.VISIBLE else View.GONE
            }
            // Mode 5 toggles one view of the Material SearchView the same way, but asserts that s
            // is non-null.
            5 -> (owner as com.google.android.material.search.SearchView).k.visibility =
                if (s!!.length > 0) View.VISIBLE else View.GONE
            6 -> {
            }
            else -> FeedbackActivity.onInputChanged(owner as FeedbackActivity)
        }
    }
}
