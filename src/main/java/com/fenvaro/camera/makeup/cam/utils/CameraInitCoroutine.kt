package com.fenvaro.camera.makeup.cam.utils

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** Builds the camera screen's CameraHelper; loadSounds loads its sounds right away. */
class CameraInitCoroutine(
    private val loadSounds: Boolean,
    private val context: Context,
) : suspend (CoroutineScope) -> CameraHelper {
    override suspend fun invoke(scope: CoroutineScope): CameraHelper {
        val helper = CameraHelper(context.applicationContext)
        if (loadSounds) {
            helper.load()
        }
        return helper
    }
}
