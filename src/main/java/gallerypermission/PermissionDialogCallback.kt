package gallerypermission

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.fenvaro.camera.makeup.R
import dialog.LayoutDialog

/**
 * Wires the media-permission dialog: "allow" asks again while the system still shows a rationale
 * (request code 21), otherwise it opens the app's settings page; "cancel" only closes the dialog.
 */
class PermissionDialogCallback(
    private val activity: Activity,
    private val canAskAgain: Boolean,
) : LayoutDialog.Callback {
    override fun onViewCreated(dialog: Dialog, view: View) {
        view.findViewById<View>(R.id.permission_allow)?.setOnClickListener {
            dialog.dismiss()
            if (canAskAgain) {
                activity.requestPermissions(MediaPermissions.permissions(), 21)
            } else {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", activity.packageName, null))
                activity.startActivity(intent)
            }
        }
        view.findViewById<View>(R.id.permission_cancel)?.setOnClickListener { dialog.dismiss() }
    }
}
