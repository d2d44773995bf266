package com.fenvaro.camera.makeup.cam

import androidx.lifecycle.withResumed
import kotlinx.coroutines.CoroutineScope

internal class ResumeShutterCoroutine(
    private val fragment: CameraFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs the action right away when already resumed, otherwise waits for RESUMED.
        fragment.lifecycle.withResumed(ShutterEnableAction(fragment))
    }

    internal class ShutterEnableAction(
        private val fragment: CameraFragment,
    ) : Function0<kotlin.Unit> {
        /**
         * isRecording is set and the recording look started only when it was false. Recording starts in both cases.
         */
        override fun invoke() {
            val shutterButton = fragment.viewBinding.cameraShutter
            if (!shutterButton.isRecording) {
                shutterButton.isRecording = true
                shutterButton.startRecording()
            }
            fragment.startRecording()
        }
    }
}
