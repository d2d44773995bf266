package com.fenvaro.camera.makeup.cam

import android.widget.Toast
import com.fenvaro.camera.makeup.R
import kotlinx.coroutines.CoroutineScope

internal class ShutterErrorCoroutine(
    private val fragment: CameraFragment,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The shutter is re-enabled and the failure toast shown before isRecording is cleared. stopRecording() is
     * called only when it was set.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewBinding.cameraShutter.setEnabled(true)
        Toast.makeText(
            fragment.requireActivity(),
            fragment.resources.getString(R.string.camera_open_failed),
            Toast.LENGTH_LONG
        ).show()

        val shutterButton = fragment.viewBinding.cameraShutter
        if (shutterButton.isRecording) {
            shutterButton.isRecording = false
            shutterButton.stopRecording()
        }
    }
}
