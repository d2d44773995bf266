package util

import android.os.Build

/** Platform version checks of the gallery. */
object AndroidVersions {
    /**
     * Folder name of the album that the album list shows with its headers instead of among the
     * folder albums: the camera folder.
     */
    @JvmField
    val SPECIAL_FOLDER: String = "Camera"

    /** Android 11 (R) or later. */
    @JvmStatic
    fun isAtLeastR(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    /** On R and later the recycle bin is the media store's trash rather than the app's own table. */
    @JvmStatic
    fun useMediaStore(): Boolean = isAtLeastR()

    /** Android 10 (Q) or later: scoped storage, no WRITE_EXTERNAL_STORAGE needed. */
    @JvmStatic
    fun hasScopedStorage(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** Android 14 or later, where the user can grant access to selected photos only. */
    @JvmStatic
    fun supportsPartialMediaAccess(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    /** Android 13 (T) or later, with the per-type media read permissions. */
    @JvmStatic
    fun isNewVersion(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
