package com.fenvaro.camera.makeup.cam.widget

/** What the shutter button takes. */
enum class ShutterType {
    PHOTO,
    VIDEO,
}
