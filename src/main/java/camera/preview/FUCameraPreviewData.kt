/*
 * Holds one camera preview frame's buffer, facing, orientation and size; the generated equality
 * compares the buffer by reference.
 */
package camera.preview

import camera.CameraFacing

data class FUCameraPreviewData(
    val buffer: ByteArray?,
    val cameraFacing: CameraFacing,
    val cameraOrientation: Int,
    val width: Int,
    val height: Int
)
