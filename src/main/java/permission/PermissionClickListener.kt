package permission

import android.view.View
import com.fenvaro.camera.makeup.cam.base.BaseCameraFragment
import com.fenvaro.camera.makeup.cam.utils.PermissionHelper

/** Click listener by kind. Kind 15: the camera-unavailable view asks for the camera permissions again. */
class PermissionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            15 -> {
                val fragment = target as BaseCameraFragment
                fragment.permissionRequester.request(
                    fragment.requireContext(), PermissionHelper.uriFlow.value, PermissionHelper.cameraPermissions
                )
            }
        }
    }
}
