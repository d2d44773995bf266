/*
 * Emits the current wall-clock time in milliseconds into the view model's faceFlow.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel

internal suspend fun MakeupViewModel.emitTimestamp() {
    faceFlow.emit(System.currentTimeMillis())
}
