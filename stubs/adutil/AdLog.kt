// Stand-in for the Google Mobile Ads SDK's log (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package adutil

object AdLog {
    @JvmStatic fun error(message: String, e: Throwable) {
        android.util.Log.e("Ads", message, e)
    }
}
