// Stand-in for a surface-sync completion callback (library internals), reached only from kind 18
// of app.dispatch3.DispatchTask, which nothing in the app constructs.
package callbacks

class SyncCallback(@JvmField val kind: Int) : Runnable {
    override fun run() {}
}
