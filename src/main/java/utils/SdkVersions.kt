package utils

import android.os.Build

object SdkVersions {
    /** Android 11 (R) or later, where the media store has trash and scoped storage is enforced. */
    @JvmStatic
    fun isAtLeastR(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
