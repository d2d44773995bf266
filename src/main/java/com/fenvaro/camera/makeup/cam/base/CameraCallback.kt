package com.fenvaro.camera.makeup.cam.base

/** What the camera presenter reports to the camera screen. */
interface CameraCallback {
    /** The camera is open and its zoom range is known. */
    fun onCameraZoomReady()

    /** success: the camera opened; alreadyAvailable: it was open before this report. */
    fun onCameraStateChanged(success: Boolean, alreadyAvailable: Boolean)
}
