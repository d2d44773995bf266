package com.fenvaro.camera.makeup.cam.base

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Stores the music mute flag chosen on the camera screen; the continuation argument is unused. */
class SoundToggleBlock(
    private val settings: CameraController,
    private val muted: Boolean,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        settings.saveMute(muted)
    }
}
