package com.fenvaro.camera.makeup.cam

import kotlinx.coroutines.CoroutineScope

internal class EnableShutterCoroutine(
    private val fragment: CameraFragment,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Only enablement changes; the recording state is left untouched.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewBinding.cameraShutter.setEnabled(true)
    }
}
