package app.util

import android.hardware.Camera

/**
 * Ends a tap-to-focus scan. Kind 0 switched the focus mode to AUTO for the scan and puts
 * [previousFocusMode] back; kind 1 only set metering areas and leaves the mode as it is.
 */
@Suppress("deprecation")
class FocusCallback(val previousFocusMode: String?, val kind: Int) : Camera.AutoFocusCallback {
    override fun onAutoFocus(success: Boolean, camera: Camera?) {
        if (camera == null || kind != 0 || previousFocusMode == null) {
            return
        }
        try {
            val params = camera.parameters
            if (params.focusMode != previousFocusMode) {
                camera.cancelAutoFocus()
                params.focusMode = previousFocusMode
                camera.parameters = params
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
