package app.camera

import android.graphics.SurfaceTexture
import camera.CameraFacing
import camera.preview.CameraPreviewData

/**
 * State and operations shared by the Camera1 ([CameraController]) and Camera2
 * ([Camera2Controller]) controllers. Frames come back from the controller's [FrameDataPool]
 * through [onPreviewFrame] and go on to [callbacks].
 */
abstract class CameraControllerBase : FrameSource {

    abstract val callbacks: CameraCallbacks

    /** Set while the camera is being reopened; frames are not forwarded meanwhile. */
    @Volatile
    var stopping: Boolean = false

    @Volatile
    var previewing: Boolean = false

    var surfaceTexture: SurfaceTexture? = null

    /** The GL external texture the preview is drawn into; 0 until the renderer has made it. */
    var textureId: Int = 0

    var cameraFacing: CameraFacing = CameraFacing.CAMERA_FRONT
    var cameraOrientation: Int = 270
    var previewWidth: Int = 1280
    var previewHeight: Int = 720

    var frontCameraId: Int = 0
    var frontOrientation: Int = 270
    var backCameraId: Int = 0
    var backOrientation: Int = 90

    override fun onPreviewFrame(data: CameraPreviewData) {
        if (stopping) return
        callbacks.onPreviewFrame(data)
    }

    abstract fun doStop()

    abstract fun release()

    abstract fun currentViewAngle(): Float

    abstract fun getZoom(): Float

    abstract fun focusAt(surfaceWidth: Int, surfaceHeight: Int, x: Float, y: Float, orientation: Int)

    abstract fun detectCameras()

    abstract fun doOpen()

    abstract fun setExposure(exposureLevel: Float)

    abstract fun setZoom(scale: Float)
}
