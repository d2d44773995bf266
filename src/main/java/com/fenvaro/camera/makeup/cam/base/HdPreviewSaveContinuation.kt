package com.fenvaro.camera.makeup.cam.base

import androidx.datastore.preferences.core.edit
import com.fenvaro.camera.makeup.data.preferences.PreferencesStoreImpl
import com.fenvaro.camera.makeup.data.preferences.SetHdPreviewLambda

// Сохраняет флаг в хранилище настроек.
internal suspend fun CameraController.saveHdPreview(isHDPreview: Boolean) {
    // The cast throws ClassCastException unless preferencesStore is a PreferencesStoreImpl,
    // because its dataStore is needed here.
    (preferencesStore as PreferencesStoreImpl).dataStore.edit(SetHdPreviewLambda(isHDPreview, null))
}
