package com.fenvaro.camera.makeup.cam.subfragments.dialogs

import android.content.DialogInterface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

/** Once the dialog is dismissed, its lifecycle observer is removed (kind 0). */
class DismissListener(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleObserver,
    private val kind: Int,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        lifecycle.removeObserver(observer)
    }
}
