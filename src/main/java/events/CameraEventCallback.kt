package events

import android.net.Uri
import androidx.lifecycle.lifecycleScope
import bridge.CameraLifecycleObserver
import com.fenvaro.camera.makeup.cam.CameraFragment
import com.fenvaro.camera.makeup.cam.VideoPreviewCoroutine
import kotlinx.coroutines.launch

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

    /** A recording saved as uri (from the file at path): the camera screen opens its preview. */
    fun onVideoSaved(uri: Uri, path: String) {
        when (kind) {
            1 -> {
                val fragment = (target as CameraLifecycleObserver).cameraCallback as CameraFragment
                fragment.lifecycleScope.launch(block = VideoPreviewCoroutine(fragment, uri, path))
            }
        }
    }
}
