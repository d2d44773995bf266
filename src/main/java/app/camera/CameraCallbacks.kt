package app.camera

import camera.preview.CameraPreviewData

/** Receives the preview frames a camera controller hands on for rendering. */
fun interface CameraCallbacks {
    fun onPreviewFrame(data: CameraPreviewData)
}
