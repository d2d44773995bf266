// Stand-in for a listener with a pending-call count, reached only from kind 3 of
// app.ui.deferred.ActionRunnable, which nothing in the app constructs.
package dispatch

open class MakeupListener {
    @JvmField
    var pendingCount: Int = 0
}
