// Stand-in for Google Mobile Ads' internal device-info helper (no ads SDK here); only
// androidx.work.impl.model.n_2 kind 7 uses it, a kind nothing in the app constructs.
package app.serial

import android.content.Context
import android.os.Build

object DeviceInfo {
    @JvmStatic
    fun deviceModel(): String = Build.MANUFACTURER + " " + Build.MODEL

    @JvmStatic
    fun isLiteSdk(context: Context): Boolean = false

    @JvmStatic
    fun isBstar(context: Context): Boolean = false
}
