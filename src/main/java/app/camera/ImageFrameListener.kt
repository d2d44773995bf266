/*
 * Copies each camera2 ImageReader frame into one of the controller's rotating byte buffers and
 * posts it to the controller's processor. acquireLatestImage skips older queued images. The image
 * is always closed in finally, even if copying throws, so the reader can reuse its slot. Nothing
 * is posted while the controller is stopping.
 */
package app.camera

import android.media.Image
import android.media.ImageReader
import app.util.CameraUtils
import camera.preview.CameraPreviewData

class ImageFrameListener(val controller: Camera2Controller) :
    ImageReader.OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReader?) {
        if (reader != null) {
            try {
                val image: Image? = reader.acquireLatestImage()
                if (image != null) {
                    var buf: ByteArray? = null
                    try {
                        if (!controller.stopping) {
                            // Buffers are used round-robin: with three buffers and bufferIndex 2,
                            // buffer 2 is filled and the index wraps to 3 % 3 = 0.
                            buf = controller.imageBuffers!![controller.bufferIndex++]
                            controller.bufferIndex %= controller.imageBuffers!!.size
                            CameraUtils.copyImage(image, buf)
                        }
                    } finally {
                        image.close()
                    }
                    buf?.let { data ->
                        val frame: CameraPreviewData =
                            CameraPreviewData(
                                data,
                                controller.cameraFacing,
                                controller.cameraOrientation,
                                controller.previewWidth,
                                controller.previewHeight
                            )
                        controller.processor.setPendingFrame(frame)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
