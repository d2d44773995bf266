package alert

import android.content.DialogInterface
import com.fenvaro.camera.makeup.cam.base.BaseCameraFragment
import com.fenvaro.camera.makeup.cam.utils.PermissionHelper

/** Dialog positive button by kind. Kind 1: the camera error dialog asks for the camera permissions again. */
class PositiveButtonListener(private val target: Any, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            1 -> {
                dialog.dismiss()
                val fragment = target as BaseCameraFragment
                fragment.permissionRequester.request(
                    fragment.requireContext(), PermissionHelper.uriFlow.value, PermissionHelper.cameraPermissions
                )
            }
            else -> dialog.dismiss()
        }
    }
}
