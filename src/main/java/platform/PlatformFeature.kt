package platform

import android.os.Build

/**
 * Whether the platform handles media changes itself (Android 11+, MediaStore write/delete
 * requests), so the gallery skips its own confirm dialogs and reloads on list changes.
 */
object PlatformFeature {
    @JvmStatic
    fun isEnabled(): Boolean = Build.VERSION.SDK_INT >= 30
}
