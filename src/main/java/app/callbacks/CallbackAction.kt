package app.callbacks

import app.camera.FrameSink
import camera.preview.CameraPreviewData

/**
 * Callback selected by [kind]; [target] is the object it works on. Kind 11 passes each frame on
 * to its target [FrameSink].
 */
class CallbackAction(@JvmField val target: Any?, @JvmField val kind: Int) : FrameSink {
    override fun onFrame(data: CameraPreviewData) {
        (target as FrameSink).onFrame(data)
    }
}
