// Stand-in for Room InvalidationTracker internals (database close lock, pending-refresh flag, cleanup
// statement, observer map), reached only from kind 27 of core.dispatch.DispatchRunnable.
package androidx.room

/** ObserverWrapper: told which table ids changed. */
open class p_2 {
    open fun a(tableIds: Set<Int>) {}
}
