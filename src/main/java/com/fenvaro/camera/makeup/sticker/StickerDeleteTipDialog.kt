/*
 * Shows an AlertDialog with the delete tip whose OK and Cancel buttons call the matching callback.
 * A callback left null makes its button only close the dialog.
 */
package com.fenvaro.camera.makeup.sticker

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenvaro.camera.makeup.R

/** Asks before the user's downloaded stickers are deleted; the answer goes to onConfirm/onCancel. */
class StickerDeleteTipDialog : DialogFragment() {
    /**
     * These are plain fields, so a dialog recreated after a configuration change has both unset.
     */
    var onConfirm: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.sticker_delete_tip)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm?.invoke() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel?.invoke() }
            .create()
    }
}
