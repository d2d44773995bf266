package dialogs

import java.io.Serializable

/**
 * Receives a dialog's result: a level and an optional payload.
 */
interface DialogListener {
    fun onResult(level: Int, payload: Serializable?)
}
