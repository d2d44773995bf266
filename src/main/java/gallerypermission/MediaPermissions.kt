package gallerypermission

import android.app.Activity
import app.gallery.util.GalleryUtils

/** The media permissions the gallery asks for, and whether to explain them first. */
object MediaPermissions {
    @JvmStatic
    fun permissions(): Array<String> = GalleryUtils.mediaPermissions

    /** True when the system wants a rationale shown for any of the permissions. */
    @JvmStatic
    fun shouldShowPermissionDialog(activity: Activity): Boolean =
        permissions().any { activity.shouldShowRequestPermissionRationale(it) }
}
