// Stand-in for a key-value writer's state (pending write, marked source, processor, extra), reached only
// from kinds 16 and 28 of app.ui.deferred.ActionRunnable, which nothing in the app constructs.
package lock

open class ReadWriteLock {
    @JvmField var pending: Any? = null
    @JvmField var source: Any? = null
    @JvmField var processor: Any? = null
    @JvmField var extra: Any? = null
}
