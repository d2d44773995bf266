// Stand-ins for the camera screen's state holder and its collector: only the collect*State
// functions of this package, which nothing in the app calls, reach them.
package com.fenvaro.camera.makeup.cam.settings

import com.fenvaro.camera.makeup.cam.CameraFragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emptyFlow

/** The camera screen's states; none of them emits here. */
class CameraStates {
    val recordingState: Flow<Any?> = emptyFlow()
    val videoInfoState: Flow<Any?> = emptyFlow()
    val filterVideoModeState: Flow<Any?> = emptyFlow()
    val hideViewsState: Flow<Any?> = emptyFlow()
    val adsState: Flow<Any?> = emptyFlow()
    val mediaState: Flow<Any?> = emptyFlow()
    val titleState: Flow<Any?> = emptyFlow()
    val captureState: Flow<Any?> = emptyFlow()
}

fun CameraFragment.controller(): CameraStates = CameraStates()

/** Applies one state (picked by kind) to the camera screen; this stand-in applies nothing. */
class StateCollector(val fragment: CameraFragment, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = Unit
}
