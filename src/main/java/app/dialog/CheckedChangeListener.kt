package app.dialog

import android.view.KeyEvent
import android.widget.CompoundButton
import androidx.work.impl.utils.g_2
import app.uri.ReceiverRegistry
import app.uri.i
import app.uri.j
import com.google.android.material.chip.Chip

/**
 * Checked-change listener with mode dispatch.
 * Mode 0 stores the checkbox state on a [CheckboxConfirmDialog];
 * any other mode forwards a [Chip]'s checked change to its group and its own listener.
 */
class CheckedChangeListener(
    val owner: KeyEvent.Callback,
    val mode: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            0 -> {
                // Mode 0 requires the owner to be a CheckboxConfirmDialog. Any other owner throws
                // ClassCastException.
                val dialog = owner as CheckboxConfirmDialog
                dialog.checked = isChecked
            }
            else -> {
                val chip = owner as Chip
                val groupListener = chip.j
                if (groupListener != null) {
                    val receiverRegistry = (groupListener as g_2).b as ReceiverRegistry
                    // The group is notified only when add or remove reports a change. Removal
                    // passes selectionRequired along.
                    if (if (isChecked) receiverRegistry.add(chip) else receiverRegistry.remove(chip, receiverRegistry.selectionRequired))
                        receiverRegistry.notifyChanged()
                }
                // The chip's own listener runs even when no group listener is attached.
                val listener = chip.i
                if (listener != null) listener.onCheckedChanged(buttonView, isChecked)
            }
        }
    }
}
