// Stand-in for ExoPlayer internals (audio session setup), reached only from kind 0 of
// androidx.media3.exoplayer.w_2.
package common

import android.os.Build

object DeviceInfo {
    @JvmField
    val sdkInt: Int = Build.VERSION.SDK_INT
}
