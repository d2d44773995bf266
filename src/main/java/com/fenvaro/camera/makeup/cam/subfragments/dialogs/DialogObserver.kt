package com.fenvaro.camera.makeup.cam.subfragments.dialogs

import android.app.Dialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Closes the dialog when its owner is destroyed, so it never outlives the fragment (kind 0). */
class DialogObserver(private val dialog: Dialog, private val kind: Int) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
