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
         * d is set and c() called only when d was false. Recording starts in both cases.
         */
        override fun invoke() {
            val shutterButton = fragment.viewBinding.shutterButton
            if (!shutterButton.d) {
                shutterButton.d = true
                shutterButton.c()
            }
            startRecording(fragment)
        }
    }
}
