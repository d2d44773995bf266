// Stand-in for ProcessLifecycleOwner's private state (resumed count a, started count b, pause sent c,
// stop sent d, registry f), reached only from kind 27 of app.ui.deferred.ActionRunnable, which nothing
// in the app constructs.
package androidx.lifecycle

open class P_2 : LifecycleOwner {
    @JvmField var a: Int = 0
    @JvmField var b: Int = 0
    @JvmField var c: Boolean = true
    @JvmField var d: Boolean = true
    @JvmField val f: LifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = f
}
