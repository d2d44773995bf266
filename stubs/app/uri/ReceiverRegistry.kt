// Stand-in for Material's internal CheckableGroup (com.google.android.material.internal), which no
// served artifact exposes, and for the two private listener fields of Chip that feed it. Only the
// Chip kind of app.dialog.CheckedChangeListener reaches it, and nothing constructs that kind.
package app.uri

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

class ReceiverRegistry {
    @JvmField var selectionRequired: Boolean = false
    private val checked = LinkedHashSet<Chip>()

    /** Checks [chip]; true when the checked set changed. */
    fun add(chip: Chip): Boolean = checked.add(chip)

    /** Unchecks [chip] unless it is the last one and a selection is required. */
    fun remove(chip: Chip, selectionRequired: Boolean): Boolean {
        if (selectionRequired && checked.size == 1 && chip in checked) return false
        return checked.remove(chip)
    }

    fun notifyChanged() {
    }
}

/** Chip's internal group listener (private in Material); the stand-in has none. */
val Chip.j: Any?
    get() = null

/** Chip's own checked-change listener (private in Material); the stand-in has none. */
val Chip.i: CompoundButton.OnCheckedChangeListener?
    get() = null
