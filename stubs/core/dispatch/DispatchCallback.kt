// Stand-in for Google Play services' Task Continuation (no Play services here), used by
// app.support.DataHolder.
package core.dispatch

interface DispatchCallback {
    fun then(task: DispatchResult): Any?
}
