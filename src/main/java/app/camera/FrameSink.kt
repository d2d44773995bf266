package app.camera

import camera.preview.CameraPreviewData

/**
 * Receives the camera frames that [FrameDataPool] delivers.
 */
fun interface FrameSink {
    fun onFrame(data: CameraPreviewData)
}
