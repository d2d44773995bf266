/*
 * Passes each filterVideoModeState value to a StateCollector; flowWithLifecycle stops collecting
 * when the fragment falls below STARTED and resumes on return.
 */
package com.fenvaro.camera.makeup.cam.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.fenvaro.camera.makeup.cam.CameraFragment
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.collectFilterVideoModeState(fragment: CameraFragment) {
    fragment.controller().filterVideoModeState.flowWithLifecycle(
        fragment.lifecycle,
        Lifecycle.State.STARTED
    ).collect(StateCollector(fragment, 2))
}
