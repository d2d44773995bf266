// Stand-in for a library host whose deferred work runs on a posted runnable, reached only from kind
// 12 of core.dispatch.DispatchRunnable.
package host

open class DeferredHost {
    open fun runDeferred() {}
}
