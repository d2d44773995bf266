package app.tasks

import app.camera.FrameSink
import app.camera.FrameSource
import camera.preview.CameraPreviewData

/**
 * Frame sink selected by [kind]; [target] is the object it works on. Kind 8 hands each frame
 * back to its [FrameSource].
 */
class TaskAction(@JvmField val target: Any?, @JvmField val kind: Int) : FrameSink {
    override fun onFrame(data: CameraPreviewData) {
        (target as FrameSource).onPreviewFrame(data)
    }
}
