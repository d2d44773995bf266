// Stand-in for the FaceUnity SDK's logger: writes to Logcat.
package log

import android.util.Log

object SdkLog {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
