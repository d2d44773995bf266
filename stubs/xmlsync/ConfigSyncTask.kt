// Stand-in for the promotion SDK's config download task (not served here), started by kind 16 of
// app.dispatch3.DispatchTask at the app's start: it fetches the served gift list into the folder's
// gift.xml and keeps it as the cached list (e_2.m); XmlSyncTask fetches the other lists' files.
package xmlsync

import android.app.Application
import android.os.AsyncTask
import app.support.DataHolder
import giftdata.GiftLoadTask
import java.io.File
import java.io.FileInputStream

@Suppress("DEPRECATION")
open class ConfigSyncTask(
    @JvmField val application: Application,
    @JvmField val path: String,
    @JvmField val appKey: String?,
    @JvmField val listener: SyncListener?,
) : AsyncTask<String, Void, String?>() {
    /** The file under [path] that the fetched list is kept in. */
    open val fileName: String get() = "/gift.xml"

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg params: String): String? {
        val url = params.firstOrNull()?.takeIf { it.startsWith("http") } ?: return null
        val file = File(path + fileName)
        GiftLoadTask.fetch(url, file)
        if (!file.exists()) return null
        if (this !is XmlSyncTask) {
            com.bumptech.glide.e_2.m = FileInputStream(file).use { DataHolder(application, 1).parseXml(it) }
        }
        return file.path
    }

    @Deprecated("Deprecated in Java")
    override fun onPostExecute(result: String?) {
        listener?.onSynced(result)
    }
}
