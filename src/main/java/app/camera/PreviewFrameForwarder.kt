/*
 * Receives buffered preview frames from the legacy camera and passes each one to the controller's
 * processor with the current facing, orientation and preview size.
 */
package app.camera

import android.hardware.Camera
import camera.preview.CameraPreviewData

class PreviewFrameForwarder(val controller: CameraController) : Camera.PreviewCallback {
    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        // The buffer goes back to the camera right away, so the camera keeps having buffers to
        // fill. This needs controller.camera to be non-null.
        controller.camera!!.addCallbackBuffer(data)
        if (!controller.stopping && data != null) {
            controller.processor.setPendingFrame(
                CameraPreviewData(
                    data,
                    controller.cameraFacing,
                    controller.cameraOrientation,
                    controller.previewWidth,
                    controller.previewHeight
                )
            )
        }
    }
}
