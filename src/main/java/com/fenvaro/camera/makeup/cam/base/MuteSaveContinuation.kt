package com.fenvaro.camera.makeup.cam.base

import androidx.datastore.preferences.core.edit
import com.fenvaro.camera.makeup.data.preferences.PreferencesStoreImpl
import com.fenvaro.camera.makeup.data.preferences.SetMuteLambda

// Сохраняет флаг в хранилище настроек.
internal suspend fun CameraController.saveMute(isMute: Boolean) {
    // The cast throws ClassCastException unless preferencesStore is a PreferencesStoreImpl, as its
    // dataStore is needed.
    (preferencesStore as PreferencesStoreImpl).dataStore.edit(SetMuteLambda(isMute, null))
}
