package com.fenvaro.camera.makeup.cam.base

/** Outcome of the camera screen's runtime permission request. */
enum class PermissionState {
    Unknown,
    Granted,
    Denied,
}
