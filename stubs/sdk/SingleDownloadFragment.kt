// Stand-in for the FaceUnity SDK's render kit state the prop controller reads (no FaceUnity SDK
// here): the input source, camera facing and rotation mode of the frames being rendered.
package sdk

import camera.CameraFacing
import enums.ExternalInputType

class SingleDownloadFragment {
    var inputType: ExternalInputType = ExternalInputType.EXTERNAL_INPUT_TYPE_CAMERA
    var cameraFacing: CameraFacing = CameraFacing.CAMERA_FRONT
    var rotationMode: Int = 0
    private val callbacks = ArrayList<(Any) -> Unit>()

    /** Registers a callback for values the native side reports; this stand-in reports none. */
    fun registerCallback(callback: (Any) -> Unit) {
        callbacks.add(callback)
    }
}
