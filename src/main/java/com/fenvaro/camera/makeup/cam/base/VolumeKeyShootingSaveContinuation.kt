package com.fenvaro.camera.makeup.cam.base

import androidx.datastore.preferences.core.edit
import com.fenvaro.camera.makeup.data.preferences.PreferencesStoreImpl
import com.fenvaro.camera.makeup.data.preferences.SetVolumeKeyShootingLambda

// Сохраняет флаг в хранилище настроек.
internal suspend fun CameraController.saveVolumeKeyShooting(isVolumeKeyShooting: Boolean) {
    // The cast throws ClassCastException unless preferencesStore is a PreferencesStoreImpl,
    // because only that type exposes dataStore here.
    (preferencesStore as PreferencesStoreImpl).dataStore.edit(SetVolumeKeyShootingLambda(isVolumeKeyShooting, null))
}
