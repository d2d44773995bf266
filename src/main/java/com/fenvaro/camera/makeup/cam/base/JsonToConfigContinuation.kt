package com.fenvaro.camera.makeup.cam.base

import app.filter2.LookBean

/**
 * Десериализует JSON-строку в LookBean через Gson; при ошибке разбора возвращает null.
 */
internal suspend fun jsonToConfig(configJson: String): LookBean? = try {
    com.google.gson.GsonBuilder().create().fromJson(configJson, LookBean::class.java)
} catch (_: Exception) {
    // Only Exception subclasses become null; a thrown Error still propagates.
    null
}
