package storage

import android.os.Build
import android.os.Environment

/**
 * Where the gallery keeps albums and whether it must go through MediaStore (scoped storage).
 */
object StorageConfig {
    /** The folder new albums are created in. */
    @JvmField
    val rootPath: String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath

    /** True from Android 10 on unless the app still runs with legacy external storage. */
    @JvmStatic
    fun isScopedStorage(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()
}
