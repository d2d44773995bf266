// Stand-in for the FaceUnity camera kit's camera: this host has no camera device, so it opens a
// virtual camera that takes the requested preview size and zoom, and hands one plain generated
// frame (opaque white RGBA of the preview size) to callbacks about 30 times a second on the
// camera thread while it is open. A test may make it a camera that fails to open (unavailable).
package com.faceunity.core.camera

import android.os.Handler
import android.util.Size
import app.camera.CameraCallbacks
import camera.CameraFacing
import camera.preview.CameraPreviewData

class FUCamera {
    /** The open camera's facing. */
    class CameraInfo(@JvmField val cameraFacing: CameraFacing)

    /** The zoom range of the open camera. */
    class ZoomController(private val max: Float) {
        fun maxZoom(): Float = max
    }

    /** The current preview size; null while no camera is open. */
    @Volatile
    var previewSize: Size? = null

    /** The camera thread's handler; null while no camera is open. */
    var handler: Handler? = null
    var zoomController: ZoomController? = null
    var currentCamera: CameraInfo? = null
    var zoom: Float = 1.0F
        private set
    var exposureCompensation: Float = 0.0F
        private set

    /** Receives each preview frame on the camera thread. */
    var callbacks: CameraCallbacks? = null

    private var frame: CameraPreviewData? = null

    private val frameLoop = object : Runnable {
        override fun run() {
            val size = previewSize ?: return
            val facing = currentCamera?.cameraFacing ?: return
            val current = frame?.takeIf { it.width == size.width && it.height == size.height && it.cameraFacing == facing }
                ?: CameraPreviewData(ByteArray(size.width * size.height * 4) { -1 }, facing, 0, size.width, size.height).also { frame = it }
            callbacks?.onPreviewFrame(current)
            Thread.sleep(33)
            handler?.post(this)
        }
    }

    /** Opens the camera of the given facing at width x height; true when it opened. */
    fun open(facing: CameraFacing, width: Int, height: Int, cameraHandler: Handler): Boolean {
        if (unavailable) return false
        handler = cameraHandler
        currentCamera = CameraInfo(facing)
        previewSize = Size(width, height)
        zoomController = ZoomController(4.0F)
        zoom = 1.0F
        cameraHandler.post(frameLoop)
        return true
    }

    fun changeResolution(width: Int, height: Int) {
        if (currentCamera != null) previewSize = Size(width, height)
    }

    fun setZoom(factor: Float) {
        val max = zoomController?.maxZoom() ?: 1.0F
        zoom = factor.coerceIn(1.0F, max)
    }

    fun setExposureCompensation(value: Float) {
        exposureCompensation = value
    }

    fun close() {
        currentCamera = null
        previewSize = null
        zoomController = null
        handler = null
    }

    companion object {
        /** A device whose camera can't be opened (set only by a test): open then answers false. */
        @JvmStatic
        @Volatile
        var unavailable = false
    }
}
