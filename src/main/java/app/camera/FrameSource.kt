package app.camera

import camera.preview.CameraPreviewData

/**
 * A camera whose preview frames come back to it from its [FrameDataPool] (through
 * app.tasks.TaskAction kind 8), to be handed on for rendering.
 */
fun interface FrameSource {
    fun onPreviewFrame(data: CameraPreviewData)
}
