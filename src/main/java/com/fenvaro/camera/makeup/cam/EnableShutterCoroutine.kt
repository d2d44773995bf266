package com.fenvaro.camera.makeup.cam

import kotlinx.coroutines.CoroutineScope

internal class EnableShutterCoroutine(
    private val fragment: CameraFragment,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Only enablement changes; the d flag and its c() and d() calls are left untouched.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewBinding.shutterButton.setEnabled(true)
    }
}
