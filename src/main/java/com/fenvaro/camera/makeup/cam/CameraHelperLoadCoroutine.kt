/*
 * Builds the fragment's camera helper by running CameraInitCoroutine on the IO dispatcher.
 */
package com.fenvaro.camera.makeup.cam

import com.fenvaro.camera.makeup.cam.utils.CameraInitCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CameraHelperLoadCoroutine(private val fragment: CameraFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The field is assigned after withContext returns, back on the dispatcher that launched
        // this coroutine.
        fragment.cameraHelper = withContext(
            Dispatchers.IO,
            CameraInitCoroutine(true, fragment.requireContext())
        )
    }
}
