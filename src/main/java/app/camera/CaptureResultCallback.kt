/*
 * Once a camera2 capture sequence finishes, writes the autofocus trigger key on the controller's
 * shared request builder three times; the last write, null, stays for later requests.
 * requestBuilder must be non-null when the callback runs.
 */
package app.camera

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest

class CaptureResultCallback(val controller: Camera2Controller) :
    CameraCaptureSession.CaptureCallback() {
    override fun onCaptureSequenceCompleted(
        session: CameraCaptureSession,
        sequenceId: Int,
        frameNumber: Long
    ) {
        super.onCaptureSequenceCompleted(session, sequenceId, frameNumber)
        val builder: CaptureRequest.Builder = controller.requestBuilder!!
        val key: CaptureRequest.Key<Int> = CaptureRequest.CONTROL_AF_TRIGGER
        builder[key] = 0
        controller.requestBuilder!![key] = 2
        controller.requestBuilder!![key] = null
    }
}
