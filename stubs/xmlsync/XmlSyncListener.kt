// Stand-in for the promotion SDK's XML sync listener (not served here), reached only from kind 16
// of app.dispatch3.DispatchTask, which the application starts.
package xmlsync

class XmlSyncListener(@JvmField val kind: Int) : SyncListener {
    override fun onSynced(path: String?) {}
}
