// Stand-in for Google Mobile Ads internals (no ads SDK here), reached only from
// core.dispatch.DispatchRunnable kinds 3-6 and 13.
package adlog

import android.util.Log

object AdLogger {
    private const val TAG = "Ads"

    @JvmStatic fun debug(message: String) { Log.d(TAG, message) }
    @JvmStatic fun info(message: String) { Log.i(TAG, message) }
    @JvmStatic fun warn(message: String, t: Throwable?) { Log.w(TAG, message, t) }
    @JvmStatic fun error(message: String, t: Throwable?) { Log.e(TAG, message, t) }
}
