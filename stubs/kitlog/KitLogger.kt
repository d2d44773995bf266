// Stand-in for the FaceUnity SDK's debug logger (no FaceUnity SDK here).
package kitlog

import android.util.Log

object KitLogger {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
