package events

import bridge.CameraLifecycleObserver

/**
 * The camera presenter's reports, passed on by kind: 1 forwards them to the camera screen of a
 * CameraLifecycleObserver target.
 */
class CameraEventCallback(val target: Any, val kind: Int) {
    fun onCameraOpened(success: Boolean, alreadyAvailable: Boolean) {
        when (kind) {
            1 -> (target as CameraLifecycleObserver).cameraCallback.onCameraStateChanged(success, alreadyAvailable)
        }
    }

    fun onZoomReady() {
        when (kind) {
            1 -> (target as CameraLifecycleObserver).cameraCallback.onCameraZoomReady()
        }
    }
}
