/*
 * Adds an optional checkbox to the confirm dialog and reports its state on confirm. A listener
 * attached in setContentView copies each toggle into checked. onCreate picks the texts and hides
 * the box when showCheckBox is false, and confirm passes checked to onConfirmChecked instead of
 * calling onConfirm.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox

class CheckboxConfirmDialog(
    context: Context,
    val showCheckBox: Boolean
) : ConfirmDialog(context) {
    var checkBox: CheckBox? = null
    var checked = true
    override fun getLayoutId(): Int {
        return 2131558512
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(if (showCheckBox) 2132017979 else 2132017407)
        setMessage(if (showCheckBox) 2132018403 else 2132017979)
        // The parent constructor calls setContentView before this class's initializers run, so the
        // checkBox = null initializer clears the reference afterwards and it must be looked up
        // again here.
        if (checkBox == null) {
            checkBox = findViewById(2131362305)
        }
        val box = checkBox
        if (box != null) {
            box.visibility = if (showCheckBox) View.VISIBLE else View.GONE
        }
    }

    override fun setContentView(view: View) {
        val box: CheckBox? = view.findViewById(2131362305)
        checkBox = box
        if (box != null) {
            box.setOnCheckedChangeListener(CheckedChangeListener(this, 0))
        }
        super.setContentView(view)
    }

    override fun confirm() {
        val listener = callback
        if (null != listener) {
            listener.onConfirmChecked(checked)
        }
    }
}
