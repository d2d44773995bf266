package com.fenvaro.camera.makeup.cam.base

import androidx.datastore.preferences.core.edit
import com.fenvaro.camera.makeup.data.preferences.PreferencesStoreImpl
import com.fenvaro.camera.makeup.data.preferences.SetTimedBurstLambda

// Сохраняет флаг в хранилище настроек.
internal suspend fun CameraController.saveTimedBurst(isTimedBurst: Boolean) {
    // The cast throws ClassCastException unless preferencesStore is a PreferencesStoreImpl,
    // because its dataStore is needed here.
    (preferencesStore as PreferencesStoreImpl).dataStore.edit(SetTimedBurstLambda(isTimedBurst, null))
}
