package app.util

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Camera
import android.hardware.display.DisplayManager
import android.media.Image
import android.view.Display
import android.view.Surface
import kotlin.math.abs

/** Helpers of the camera controllers. */
@Suppress("deprecation")
object CameraUtils {

    /**
     * Copies a YUV_420_888 image into [out] as NV21 (the Y plane, then interleaved V and U).
     */
    @JvmStatic
    fun copyImage(image: Image, out: ByteArray) {
        val width = image.width
        val height = image.height
        val planes = image.planes
        var pos = 0
        val yPlane = planes[0]
        val yBuffer = yPlane.buffer
        for (row in 0 until height) {
            val rowStart = row * yPlane.rowStride
            for (col in 0 until width) {
                if (pos >= out.size) return
                out[pos++] = yBuffer.get(rowStart + col * yPlane.pixelStride)
            }
        }
        if (image.format != ImageFormat.YUV_420_888 || planes.size < 3) return
        val uPlane = planes[1]
        val vPlane = planes[2]
        val uBuffer = uPlane.buffer
        val vBuffer = vPlane.buffer
        for (row in 0 until height / 2) {
            for (col in 0 until width / 2) {
                if (pos + 1 >= out.size) return
                out[pos++] = vBuffer.get(row * vPlane.rowStride + col * vPlane.pixelStride)
                out[pos++] = uBuffer.get(row * uPlane.rowStride + col * uPlane.pixelStride)
            }
        }
    }

    /**
     * The focus area around (x, y) of a width x height frame, in the camera's -1000..1000
     * coordinates; [flip] is 1 for a mirrored (front) preview.
     */
    @JvmStatic
    fun computeFocusRect(x: Float, y: Float, width: Int, height: Int, orientation: Int, flip: Int): Rect {
        val matrix = Matrix()
        matrix.setScale(if (flip == 1) -1f else 1f, 1f)
        matrix.postRotate(orientation.toFloat())
        matrix.postScale(width / 2000f, height / 2000f)
        matrix.postTranslate(width / 2f, height / 2f)
        val inverse = Matrix()
        matrix.invert(inverse)
        val half = minOf(width, height) / 10f
        val area = RectF(x - half, y - half, x + half, y + half)
        inverse.mapRect(area)
        return Rect(
            area.left.toInt().coerceIn(-1000, 1000),
            area.top.toInt().coerceIn(-1000, 1000),
            area.right.toInt().coerceIn(-1000, 1000),
            area.bottom.toInt().coerceIn(-1000, 1000)
        )
    }

    /** Turns the preview to match the display's rotation. */
    @JvmStatic
    fun setDisplayOrientation(context: Context, cameraId: Int, camera: Camera) {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val display = (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager)
            .getDisplay(Display.DEFAULT_DISPLAY)
        val degrees = when (display?.rotation ?: Surface.ROTATION_0) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        val result = if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
        camera.setDisplayOrientation(result)
    }

    /**
     * Sets and returns the supported preview size equal to width x height, else the one closest
     * to it in area among those of the same aspect, else the closest in area.
     */
    @JvmStatic
    fun chooseSize(parameters: Camera.Parameters, width: Int, height: Int): IntArray {
        val sizes = parameters.supportedPreviewSizes
        if (sizes.isNullOrEmpty()) return intArrayOf(width, height)
        val area = width.toLong() * height
        val sameAspect = sizes.filter { it.width.toLong() * height == it.height.toLong() * width }
        val best = sizes.firstOrNull { it.width == width && it.height == height }
            ?: (sameAspect.ifEmpty { sizes }).minBy { abs(it.width.toLong() * it.height - area) }
        parameters.setPreviewSize(best.width, best.height)
        return intArrayOf(best.width, best.height)
    }

    /** The horizontal view angle in degrees, 1.0 when it can't be read. */
    @JvmStatic
    fun computeViewAngle(camera: Camera?): Float {
        return try {
            camera?.parameters?.horizontalViewAngle ?: 1.0f
        } catch (e: Exception) {
            1.0f
        }
    }
}
