/*
 * Drives a legacy android.hardware.Camera preview and hands each frame to a background frame pool.
 * detectCameras records the front and back camera IDs and orientations. doOpen then opens the
 * camera for the current facing, configures it, starts the processor thread and calls
 * startPreview. startPreview streams NV21 frames into three reusable buffers and into a
 * SurfaceTexture built on textureId, and PreviewFrameForwarder passes each frame to processor.
 * Focus, zoom and exposure calls change the open camera's parameters and return early when no
 * camera is open.
 */
package app.camera

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.util.Log
import camera.CameraFacing
import app.motion.FrameListener
import app.tasks.TaskAction
import app.util.CameraUtils
import app.util.FocusCallback
import app.util.KitLog
import com.google.android.gms.internal.ads.nC
import kotlin.math.abs

@Suppress("deprecation")
class CameraController(
    val context: Context,
    override val callbacks: CameraCallbacks
) : CameraControllerBase() {

    /**
     * Null until doOpen succeeds, and reset to null by release; every camera call first checks
     * this or reads it once into a local.
     */
    var camera: Camera? = null
    /**
     * Allocated lazily by startPreview at the current preview size; doStop clears it so a reopen
     * can allocate buffers at a new size.
     */
    var previewBuffers: Array<ByteArray?>? = null
    val previewCallback = PreviewFrameForwarder(this)
    /**
     * Stays 1.0 until doOpen computes it from the opened camera.
     */
    var viewAngle = 1.0f

    /**
     * Restarts the camera rather than leaving it closed: release, reopen, restart preview.
     * stopping is true the whole time, so the forwarder drops any frame delivered during the swap.
     */
    override fun doStop() {
        stopping = true
        previewBuffers = null
        release()
        doOpen()
        startPreview()
        stopping = false
    }

    /**
     * Detaches the texture and callback before releasing, so no more frames reach the old buffers.
     * Errors from the camera are printed, and the texture and processor thread are still released.
     */
    override fun release() {
        previewing = false
        try {
            camera?.run {
                stopPreview()
                setPreviewTexture(null)
                setPreviewCallbackWithBuffer(null)
                release()
                camera = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        surfaceTexture?.release()
        surfaceTexture = null
        processor.stopThread()
    }

    override fun currentViewAngle(): Float {
        return viewAngle
    }

    override fun getZoom(): Float {
        val params = camera?.run {
            parameters
        } ?: return 1.0f
        // Parameters.zoom is an index into zoomRatios. When no camera is open, or it has no zoom
        // (zoomRatios is then null), 1.0 is returned.
        val ratios = params.zoomRatios ?: return 1.0f
        // An index outside zoomRatios falls back to 100 (1.0). With zoomRatios [100, 150, 200] and
        // zoom 1, this returns 1.5.
        return (ratios.getOrNull(params.zoom) ?: 100) / 100f
    }

    override fun focusAt(
        surfaceWidth: Int, surfaceHeight: Int,
        x: Float, y: Float,
        orientation: Int
    ) {
        val camera: Camera? = this.camera
        val isFlip: Boolean = cameraFacing == CameraFacing.CAMERA_FRONT
        if (camera == null) {
            return
        }
        try {
            val params: Camera.Parameters = camera.parameters
            // Width and height are swapped. Touch coordinates are scaled onto a frame
            // previewHeight wide and previewWidth tall: with a 1080x1920 surface and a 1280x720
            // preview, a touch at (540, 960) maps to (360, 640).
            val frameWidth: Int = previewHeight
            val frameHeight: Int = previewWidth
            val focusX: Float = x / surfaceWidth * frameWidth
            val focusY: Float = y / surfaceHeight * frameHeight
            val focusArea: Rect = CameraUtils.computeFocusRect(
                focusX, focusY, frameWidth, frameHeight,
                orientation, if (isFlip) 1 else 0
            )
            val focusMode: String? = params.focusMode
            val focusAreas: MutableList<Camera.Area> = ArrayList()
            // 1000 is the highest weight Camera.Area allows. The metering area gets its own Rect
            // copy, so the two areas never share one object.
            focusAreas.add(Camera.Area(focusArea, 1000))
            val meteringAreas: MutableList<Camera.Area> = ArrayList()
            meteringAreas.add(Camera.Area(Rect(focusArea), 1000))
            // The first branch runs only when the camera takes focus areas and is in auto, macro
            // or a continuous mode. It switches to auto mode, sets the area and starts a focus
            // pass. FocusCallback gets the mode that was active before the switch.
            if (params.maxNumFocusAreas > 0 &&
                    (focusMode == Camera.Parameters.FOCUS_MODE_AUTO ||
                        focusMode == Camera.Parameters.FOCUS_MODE_MACRO ||
                        focusMode == Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE ||
                        focusMode == Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)
            ) {
                params.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
                params.focusAreas = focusAreas
                if (params.maxNumMeteringAreas > 0) {
                    params.meteringAreas = meteringAreas
                }
                // Any focus pass still running is cancelled before the new parameters are applied.
                // A rejected parameter set is ignored, and the focus pass still starts.
                camera.cancelAutoFocus()
                try {
                    camera.parameters = params
                } catch (ignored: Exception) {
                }
                camera.autoFocus(FocusCallback(focusMode, 0))
            } else if (params.maxNumMeteringAreas > 0) {
                if (!params.supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    Log.w("c", "handleFocusMetering: not support focus")
                }
                params.meteringAreas = meteringAreas
                camera.cancelAutoFocus()
                try {
                    camera.parameters = params
                } catch (ignored: Exception) {
                }
                camera.autoFocus(FocusCallback(focusMode, 1))
            } else {
                camera.autoFocus(null)
            }
        } catch (e: Exception) {
            Log.e("c", "handleFocusMetering: ", e)
        }
    }

    override fun detectCameras() {
        val nbCameras = Camera.getNumberOfCameras()
        if (nbCameras <= 0) {
            KitLog.log("KIT_BaseCamera", "No camera")
            return
        }
        val camInfo: Camera.CameraInfo = Camera.CameraInfo()
        // camInfo is reused on each pass. When several cameras share a facing, the last index
        // wins, and a facing with no camera keeps its earlier value.
        for (idx in 0 until nbCameras) {
            Camera.getCameraInfo(idx, camInfo)
            when (camInfo.facing) {
                Camera.CameraInfo.CAMERA_FACING_FRONT -> {
                    frontCameraId = idx
                    frontOrientation = camInfo.orientation
                }
                Camera.CameraInfo.CAMERA_FACING_BACK -> {
                    backCameraId = idx
                    backOrientation = camInfo.orientation
                }
            }
        }
        cameraOrientation = if (cameraFacing === CameraFacing.CAMERA_FRONT) {
            frontOrientation
        } else {
            backOrientation
        }
    }

    /**
     * Does nothing if a camera is already open. Any failure is caught and logged, so callers get
     * no exception; camera may then hold a camera that is not fully configured.
     */
    override fun doOpen() {
        if (camera != null) {
            return
        }
        try {
            val cameraId: Int = if (cameraFacing === CameraFacing.CAMERA_FRONT) {
                frontCameraId
            } else {
                backCameraId
            }
            val opened = Camera.open(cameraId)
            camera = opened
            if (opened == null) {
                throw RuntimeException("No camera")
            }
            CameraUtils.setDisplayOrientation(context, cameraId, opened)
            val parameters = camera!!.parameters
            val focusModes = parameters.supportedFocusModes
            // Focus modes are tried in order of preference: continuous video, then continuous
            // picture, then auto. If none is supported, the device default stays.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            }
            // Widest fps range whose minimum lies between 7 and 15 fps
            val ranges = parameters.supportedPreviewFpsRange
            // Values are fps × 1000. ranges[0] is the starting candidate even when its minimum is
            // outside 7–15 fps, and a qualifying range replaces it only if strictly wider. For
            // [[15000,15000], [7000,30000], [30000,30000]], the range [7000,30000] is chosen.
            var fpsRange = ranges[0]
            for (range in ranges) {
                if (range[0] < 7000 || range[0] > 15000) {
                    continue
                }
                if (range[1] - range[0] > fpsRange[1] - fpsRange[0]) {
                    fpsRange = range
                }
            }
            parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1])
            // The chosen size overwrites previewWidth and previewHeight, which later set the
            // buffer size and the dimensions of each frame.
            val size = CameraUtils.chooseSize(parameters, previewWidth, previewHeight)
            previewWidth = size[0]
            previewHeight = size[1]
            parameters.previewFormat = ImageFormat.NV21
            camera?.let {
                try {
                    it.parameters = parameters
                } catch (ignored: Exception) {
                }
            }
            viewAngle = CameraUtils.computeViewAngle(camera)
            // The processor thread starts before preview, so a consumer is running when the first
            // frames arrive. startPreview itself does nothing while textureId is 0.
            processor.startThread()
            startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
            KitLog.log("KIT_BaseCamera", "openCamera:" + e.message)
        }
    }

    override fun setExposure(exposureLevel: Float) {
        if (camera == null) {
            return
        }
        try {
            val params = camera!!.parameters
            val minExposure = params.minExposureCompensation
            val maxExposure = params.maxExposureCompensation
            // The device's compensation bounds and the requested level are combined by nC.b. The
            // result is truncated toward zero, and any error is swallowed.
            val level = nC.b(maxExposure.toFloat(), minExposure.toFloat(), exposureLevel, minExposure.toFloat())
            params.exposureCompensation = level.toInt()
            camera?.parameters = params
        } catch (ignored: Exception) {
        }
    }

    override fun setZoom(scale: Float) {
        val camera = camera
        if (camera != null) {
            val params = camera.parameters
            if (!params.isZoomSupported) {
                return
            }
            val ratios = params.zoomRatios
            if (ratios == null || ratios.isEmpty()) {
                return
            }
            // zoomRatios are percentages, so the scale is multiplied by 100. Targets at or beyond
            // either end clamp to the first or last index.
            val target = scale * 100
            var index = 0
            if (ratios.size == 1 || target <= ratios[0].toFloat()) {
                index = 0
            } else if (target >= ratios[ratios.size - 1].toFloat()) {
                index = ratios.size - 1
            } else {
                // Binary search for the zoom ratio closest to the target
                var low = 0
                var high = ratios.size - 2
                var mid = 0
                while (low <= high) {
                    mid = (low + high) / 2
                    if (abs(ratios[mid + 1].toFloat() - target) > abs(ratios[mid].toFloat() - target)) {
                        high = mid - 1
                    } else {
                        low = mid + 1
                    }
                }
                index = mid + 1
                if (abs(ratios[index].toFloat() - target) > abs(ratios[mid].toFloat() - target)) {
                    index = mid
                }
            }
            // Parameters are written only when the index actually changes.
            if (index != params.zoom) {
                params.zoom = index
                camera.parameters = params
            }
        }
    }

    /**
     * Created on first use. Shared by release, doOpen and the preview callback, which posts frames
     * to it.
     */
    val processor by lazy { FrameDataPool(TaskAction(this, 8)) }

    fun startPreview() {
        // Preview needs a texture and an open camera. The previewing flag makes repeated calls
        // no-ops until release clears it.
        if (textureId == 0 || camera == null || previewing) {
            return
        }
        try {
            camera!!.stopPreview()
            if (previewBuffers == null) {
                previewBuffers = arrayOfNulls<ByteArray>(3)
                // NV21 uses 12 bits per pixel, so a 1280x720 preview gives 1280*720*12/8 =
                // 1,382,400 bytes per buffer.
                val bufferSize: Int = (previewWidth * previewHeight *
                        ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8)
                for (i in previewBuffers!!.indices) {
                    previewBuffers!![i] = ByteArray(bufferSize)
                }
            }
            camera!!.setPreviewCallbackWithBuffer(previewCallback)
            // With a buffered callback, the camera fills only the queued buffers. Three buffers
            // let it keep delivering while a frame is handed to the processor.
            for (previewBuffer in previewBuffers!!) {
                camera!!.addCallbackBuffer(previewBuffer)
            }
            // A new SurfaceTexture is made on every start; release frees the previous one.
            surfaceTexture = SurfaceTexture(textureId)
            surfaceTexture!!.setOnFrameAvailableListener(FrameListener(this, 1))
            camera!!.setPreviewTexture(surfaceTexture)
            camera!!.startPreview()
            previewing = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
