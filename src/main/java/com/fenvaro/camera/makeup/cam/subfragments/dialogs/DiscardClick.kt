package com.fenvaro.camera.makeup.cam.subfragments.dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle

/**
 * "Discard" of the save-or-discard dialog (kind 0): closes it and answers false to the callback,
 * while the owner is still at least created.
 */
class DiscardClick(
    private val dialog: Dialog,
    private val context: Context,
    private val lifecycle: Lifecycle,
    private val saveCallback: (Boolean) -> Unit,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            saveCallback(false)
        }
    }
}
