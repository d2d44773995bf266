package com.fenvaro.camera.makeup.cam.base

import com.fenvaro.camera.makeup.data.preferences.PreferencesStoreImpl
import com.fenvaro.camera.makeup.data.preferences.SetTouchCaptureLambda

// Сохраняет флаг в хранилище настроек.
internal suspend fun CameraController.saveTouchCapture(isTouchCapture: Boolean) {
    // The cast throws ClassCastException unless preferencesStore is a PreferencesStoreImpl,
    // because its dataStore is needed here.
    io.reactivex.exceptions.b_2.h((preferencesStore as PreferencesStoreImpl).dataStore, SetTouchCaptureLambda(isTouchCapture, null))
}
