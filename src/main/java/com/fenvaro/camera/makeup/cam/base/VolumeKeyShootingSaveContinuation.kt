package com.fenvaro.camera.makeup.cam.base

import com.fenvaro.camera.makeup.data.preferences.PreferencesStoreImpl
import com.fenvaro.camera.makeup.data.preferences.SetVolumeKeyShootingLambda

// Сохраняет флаг в хранилище настроек.
internal suspend fun CameraController.saveVolumeKeyShooting(isVolumeKeyShooting: Boolean) {
    // The cast throws ClassCastException unless preferencesStore is a PreferencesStoreImpl,
    // because only that type exposes dataStore here.
    io.reactivex.exceptions.b_2.h((preferencesStore as PreferencesStoreImpl).dataStore, SetVolumeKeyShootingLambda(isVolumeKeyShooting, null))
}
