// Stand-in for the promotion SDK's config sync listener (not served here), reached only from
// kind 16 of app.dispatch3.DispatchTask, which the application starts (with no listener).
package xmlsync

interface SyncListener {
    fun onSynced(path: String?)
}
