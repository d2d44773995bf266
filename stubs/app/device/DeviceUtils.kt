// Stand-in (library or SDK internals), reached only from app.media.select.TaskWrapper, which nothing in the app constructs.
package app.device

import android.content.Context

object DeviceUtils {
    /** Whether the device is exempt from ads: the promotion SDK is absent, so no device is. */
    @JvmStatic
    fun isAdFree(context: Context): Boolean = false
}
