// Stand-in for the promotion SDK's XML download task (not served here), started by kind 16 of
// app.dispatch3.DispatchTask at the app's start: it fetches one list file (dialog, EQ) into the folder.
package xmlsync

import android.app.Application

class XmlSyncTask(
    application: Application,
    path: String,
    appKey: String?,
    @JvmField val file: String,
    @JvmField val kind: Int,
    listener: XmlSyncListener,
) : ConfigSyncTask(application, path, appKey, listener) {
    override val fileName: String get() = file
}
