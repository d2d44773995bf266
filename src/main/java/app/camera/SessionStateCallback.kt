package app.camera

import android.hardware.camera2.CameraCaptureSession

class SessionStateCallback(val controller: Camera2Controller) :
    CameraCaptureSession.StateCallback() {
    override fun onConfigureFailed(session: CameraCaptureSession) {
        controller.previewing = false
    }

    /**
     * The session is stored and the current request repeats. A failure here is logged, and
     * previewing is set back to false.
     */
    override fun onConfigured(session: CameraCaptureSession) {
        controller.previewing = true
        controller.captureSession = session
        try {
            session.setRepeatingRequest(controller.requestBuilder!!.build(), controller.captureCallback, null)
        } catch (e: Exception) {
            e.printStackTrace()
            controller.previewing = false
        }
    }
}
