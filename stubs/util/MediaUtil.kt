// Stand-in for media3 Util's time conversions and SDK level, reached only from
// androidx.media3.transformer.n0_2.
package util

import android.os.Build

object MediaUtil {
    @JvmField
    val sdkInt: Int = Build.VERSION.SDK_INT

    @JvmStatic
    fun msToUs(ms: Long): Long = if (ms == Long.MIN_VALUE) ms else ms * 1000

    @JvmStatic
    fun usToMs(us: Long): Long = if (us == Long.MIN_VALUE) us else us / 1000
}
