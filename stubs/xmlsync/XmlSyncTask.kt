// Stand-in for the promotion SDK's XML download task (not served here), reached only from kind 16
// of app.dispatch3.DispatchTask, which nothing in the app constructs. It fetches nothing.
package xmlsync

import android.app.Application

class XmlSyncTask(
    application: Application,
    path: String,
    appKey: String?,
    @JvmField val fileName: String,
    @JvmField val kind: Int,
    listener: XmlSyncListener,
) : ConfigSyncTask(application, path, appKey, listener)
