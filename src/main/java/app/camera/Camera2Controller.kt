/*
 * Drives one camera through Camera2 in an order the calls depend on. detectCameras records ids and
 * sensor orientations. doOpen settles the preview size and view angle, starts a handler thread and
 * opens the device asynchronously. Once a device and a GL texture exist, startPreview builds the
 * reader, the texture and the request, then asks for a session. Focus, exposure and zoom edit the
 * shared requestBuilder and reissue it on captureSession, and each returns while either is null;
 * release tears everything down and doStop reopens through it.
 */
package app.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.MeteringRectangle
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import app.motion.FrameListener
import app.tasks.TaskAction
import app.util.CameraUtils
import app.util.KitLog
import camera.CameraFacing
import kotlin.math.abs
import kotlin.math.atan

/**
 * Camera2 controller: the preview goes to the GL texture, and YUV frames from an [ImageReader]
 * are copied round-robin into [imageBuffers] and handed to the [processor].
 */
class Camera2Controller(
    val context: Context,
    override val callbacks: CameraCallbacks
) : CameraControllerBase() {

    val cameraManager: CameraManager =
        context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

    var cameraDevice: CameraDevice? = null
    var captureSession: CameraCaptureSession? = null
    var requestBuilder: CaptureRequest.Builder? = null
    val captureCallback = CaptureResultCallback(this)
    var imageReader: ImageReader? = null
    var imageBuffers: Array<ByteArray>? = null
    var bufferIndex: Int = 0
    var viewAngle = 1.0f
    private var zoom = 1.0f
    var cameraThread: HandlerThread? = null
    var cameraHandler: Handler? = null

    /**
     * Built on first access, and release also touches it, so a release before any open still
     * creates the pool.
     */
    val processor by lazy { FrameDataPool(TaskAction(this, 8)) }

    private fun cameraId(): String =
        (if (cameraFacing === CameraFacing.CAMERA_FRONT) frontCameraId else backCameraId).toString()

    /**
     * A failed lookup yields null: focusAt, setExposure and setZoom then do nothing, and doOpen
     * logs "No camera".
     */
    private fun characteristics(): CameraCharacteristics? = try {
        cameraManager.getCameraCharacteristics(cameraId())
    } catch (e: Exception) {
        null
    }

    /**
     * imageBuffers is cleared so that startPreview sizes new buffers for whatever preview size the
     * reopen settles on; stopping stays true through the whole release and reopen.
     */
    override fun doStop() {
        stopping = true
        imageBuffers = null
        release()
        doOpen()
        stopping = false
    }

    /**
     * The fields are nulled after the try, so they are reset even when a close throws; quitSafely
     * lets messages already queued on the camera thread run before the thread ends.
     */
    override fun release() {
        previewing = false
        try {
            captureSession?.close()
            cameraDevice?.close()
            imageReader?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        captureSession = null
        cameraDevice = null
        imageReader = null
        requestBuilder = null
        surfaceTexture?.release()
        surfaceTexture = null
        processor.stopThread()
        cameraThread?.quitSafely()
        cameraThread = null
        cameraHandler = null
    }

    override fun currentViewAngle(): Float = viewAngle

    override fun getZoom(): Float = zoom

    override fun focusAt(surfaceWidth: Int, surfaceHeight: Int, x: Float, y: Float, orientation: Int) {
        val session = captureSession ?: return
        val builder = requestBuilder ?: return
        val active: Rect = characteristics()?.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) ?: return
        // The tap on the portrait surface is mapped onto the landscape sensor array.
        val rect = CameraUtils.computeFocusRect(
            x / surfaceWidth * previewHeight, y / surfaceHeight * previewWidth,
            previewHeight, previewWidth, orientation,
            if (cameraFacing == CameraFacing.CAMERA_FRONT) 1 else 0
        )
        // The mapping takes rect in -1000..1000 on each axis and spreads that span over the active
        // array: with active.left 0 and width 4000, rect.left -200 gives 800 * 4000 / 2000 = 1600.
        val left = active.left + (rect.left + 1000) * active.width() / 2000
        val top = active.top + (rect.top + 1000) * active.height() / 2000
        val right = active.left + (rect.right + 1000) * active.width() / 2000
        val bottom = active.top + (rect.bottom + 1000) * active.height() / 2000
        val regions = arrayOf(MeteringRectangle(Rect(left, top, right, bottom), MeteringRectangle.METERING_WEIGHT_MAX))
        try {
            builder.set(CaptureRequest.CONTROL_AF_REGIONS, regions)
            builder.set(CaptureRequest.CONTROL_AE_REGIONS, regions)
            builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO)
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
            // The trigger is cleared again by captureCallback once the sequence completes.
            session.capture(builder.build(), captureCallback, cameraHandler)
            // The repeating request must carry IDLE, or every repeated frame would start a new
            // autofocus scan.
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)
            session.setRepeatingRequest(builder.build(), captureCallback, cameraHandler)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ids that aren't integers are skipped; when several cameras face the same way, the last one
     * listed wins, and a missing sensor orientation counts as 0.
     */
    override fun detectCameras() {
        try {
            val ids = cameraManager.cameraIdList
            if (ids.isEmpty()) {
                KitLog.log("KIT_BaseCamera", "No camera")
                return
            }
            for (id in ids) {
                val chars = cameraManager.getCameraCharacteristics(id)
                val orientation = chars.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
                when (chars.get(CameraCharacteristics.LENS_FACING)) {
                    CameraCharacteristics.LENS_FACING_FRONT -> {
                        frontCameraId = id.toIntOrNull() ?: continue
                        frontOrientation = orientation
                    }
                    CameraCharacteristics.LENS_FACING_BACK -> {
                        backCameraId = id.toIntOrNull() ?: continue
                        backOrientation = orientation
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This also runs after an exception, taking whatever orientations were stored before it.
        cameraOrientation = if (cameraFacing === CameraFacing.CAMERA_FRONT) {
            frontOrientation
        } else {
            backOrientation
        }
    }

    @SuppressLint("MissingPermission")
    override fun doOpen() {
        // A second open while a device is held is ignored; release clears cameraDevice so the next
        // open proceeds.
        if (cameraDevice != null) {
            return
        }
        try {
            val chars = characteristics() ?: throw RuntimeException("No camera")
            // The requested preview size is replaced by the closest size the camera offers.
            val map = chars.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            val sizes = map?.getOutputSizes(SurfaceTexture::class.java)
            if (!sizes.isNullOrEmpty()) {
                val area = previewWidth.toLong() * previewHeight
                // Only area is compared: a request for 1280x720 (921600) against offers of
                // 1920x1080 and 960x720 picks 960x720, whose area differs by 230400 rather than
                // 1152000.
                val best = sizes.firstOrNull { it.width == previewWidth && it.height == previewHeight }
                    ?: sizes.minBy { abs(it.width.toLong() * it.height - area) }
                previewWidth = best.width
                previewHeight = best.height
            }
            val focal = chars.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)?.firstOrNull()
            val sensor = chars.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)
            if (focal != null && sensor != null && focal > 0f) {
                // Horizontal angle of view from the first focal length: a sensor 6.4 mm wide with
                // a 4.0 mm focal length gives 2 * atan(0.8), about 77.3 degrees; without that data
                // viewAngle keeps its earlier value, 1.0 at first.
                viewAngle = Math.toDegrees(2 * atan(sensor.width / (2 * focal)).toDouble()).toFloat()
            }
            // Camera callbacks and reader frames arrive on this thread; openCamera is asynchronous
            // and reports to DeviceStateCallback through cameraHandler.
            val thread = HandlerThread("FUCamera2").apply { start() }
            cameraThread = thread
            cameraHandler = Handler(thread.looper)
            processor.startThread()
            cameraManager.openCamera(cameraId(), DeviceStateCallback(this), cameraHandler)
        } catch (e: Exception) {
            e.printStackTrace()
            KitLog.log("KIT_BaseCamera", "openCamera:" + e.message)
        }
    }

    fun startPreview() {
        val device = cameraDevice
        // Needs a GL texture and an opened device, and returns while previewing is set, so no
        // second session is built.
        if (textureId == 0 || device == null || previewing) {
            return
        }
        try {
            // Three NV21-sized buffers circulate for the reader's frames.
            if (imageBuffers == null) {
                // NV21 has 12 bits per pixel, so 1280x720 gives 1280 * 720 * 12 / 8 = 1,382,400
                // bytes per buffer; existing buffers are reused, which is why doStop clears them.
                val bufferSize = previewWidth * previewHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8
                imageBuffers = Array(3) { ByteArray(bufferSize) }
                bufferIndex = 0
            }
            // The reader holds at most two images at once, and each is announced to
            // ImageFrameListener on cameraHandler.
            val reader = ImageReader.newInstance(previewWidth, previewHeight, ImageFormat.YUV_420_888, 2)
            reader.setOnImageAvailableListener(ImageFrameListener(this), cameraHandler)
            imageReader = reader
            val texture = SurfaceTexture(textureId)
            texture.setDefaultBufferSize(previewWidth, previewHeight)
            texture.setOnFrameAvailableListener(FrameListener(this, 2))
            surfaceTexture = texture
            val previewSurface = Surface(texture)
            val builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            // Both surfaces are targets of the request and must also be in the session's output
            // list below.
            builder.addTarget(previewSurface)
            builder.addTarget(reader.surface)
            builder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO)
            requestBuilder = builder
            @Suppress("deprecation")
            device.createCaptureSession(
                listOf(previewSurface, reader.surface),
                SessionStateCallback(this),
                cameraHandler
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setExposure(exposureLevel: Float) {
        val session = captureSession ?: return
        val builder = requestBuilder ?: return
        val range = characteristics()?.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE) ?: return
        try {
            // exposureLevel 0..1 spans the compensation range: with a range of -12..12, 0.75 gives
            // 6, and 0.3 gives -4.8, which truncates toward zero to -4; failures are ignored and
            // the old setting stays.
            val level = range.lower + (range.upper - range.lower) * exposureLevel
            builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, level.toInt())
            session.setRepeatingRequest(builder.build(), captureCallback, cameraHandler)
        } catch (ignored: Exception) {
        }
    }

    override fun setZoom(scale: Float) {
        val session = captureSession ?: return
        val builder = requestBuilder ?: return
        val chars = characteristics() ?: return
        val active = chars.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) ?: return
        val maxZoom = chars.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) ?: 1f
        // Without a max digital zoom entry the limit is 1, so every scale clamps to 1 and, with
        // zoom starting at 1, no request is sent.
        val target = scale.coerceIn(1f, maxZoom)
        if (target == zoom) {
            return
        }
        // Zoom crops the centre of the sensor array.
        val cropWidth = (active.width() / target).toInt()
        val cropHeight = (active.height() / target).toInt()
        // An active array of 4000x3000 at target 2 gives a 2000x1500 crop; with active.left and
        // top at 0, left = 2000 - 1000 = 1000 and top = 1500 - 750 = 750.
        val left = active.centerX() - cropWidth / 2
        val top = active.centerY() - cropHeight / 2
        try {
            builder.set(CaptureRequest.SCALER_CROP_REGION, Rect(left, top, left + cropWidth, top + cropHeight))
            session.setRepeatingRequest(builder.build(), captureCallback, cameraHandler)
            // zoom changes only after the request is accepted, so a failed request leaves the old
            // value for the next try.
            zoom = target
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
