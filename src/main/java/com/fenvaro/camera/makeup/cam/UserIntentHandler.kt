package com.fenvaro.camera.makeup.cam

import com.fenvaro.camera.makeup.commonui.data.UserIntent
import databinding.CameraBinding
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Applies the screen's start intent once the fragment is resumed (collectUserIntent). The binding
 * and continuation arguments are unused; collectUserIntent reads the current binding itself.
 */
internal class UserIntentHandler(
    private val fragment: CameraFragment,
    private val userIntent: UserIntent,
    binding: CameraBinding,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.collectUserIntent(userIntent)
    }
}
