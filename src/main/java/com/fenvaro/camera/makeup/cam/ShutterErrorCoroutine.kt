package com.fenvaro.camera.makeup.cam

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

internal class ShutterErrorCoroutine(
    private val fragment: CameraFragment,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The shutter is re-enabled and the failure toast shown before d is cleared. d() is called
     * only when d was set.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewBinding.shutterButton.setEnabled(true)
        Toast.makeText(
            fragment.requireActivity(),
            fragment.resources.getString(R.string.camera_open_failed),
            Toast.LENGTH_LONG
        ).show()

        val shutterButton = fragment.viewBinding.shutterButton
        if (shutterButton.d) {
            shutterButton.d = false
            shutterButton.d()
        }
    }
}
