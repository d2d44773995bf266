// Stand-in for the promotion SDK's config download task (not served here), reached only from kind
// 16 of app.dispatch3.DispatchTask, which nothing in the app constructs. It fetches nothing.
package xmlsync

import android.app.Application
import android.os.AsyncTask

@Suppress("DEPRECATION")
open class ConfigSyncTask(
    @JvmField val application: Application,
    @JvmField val path: String,
    @JvmField val appKey: String?,
    @JvmField val listener: SyncListener?,
) : AsyncTask<String, Void, String?>() {
    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg params: String): String? = null
}
