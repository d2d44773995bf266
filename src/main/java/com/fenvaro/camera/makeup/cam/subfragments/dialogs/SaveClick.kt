package com.fenvaro.camera.makeup.cam.subfragments.dialogs

import android.app.Dialog
import android.view.View

/** "Save" of the save-or-discard dialog (kind 0): closes it and answers true to the callback. */
class SaveClick(
    private val dialog: Dialog,
    private val saveCallback: (Boolean) -> Unit,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        saveCallback(true)
    }
}
