// Stand-in for WorkManager's Processor internals (its lock and outer execution listeners), which
// work-runtime keeps private. Only androidx.media3.transformer.n0_2 kind 2, which nothing in this
// app constructs, reads it.
package androidx.work.impl

class f {
    /** The lock the listeners are notified under. */
    @JvmField
    val k = Any()

    /** The outer execution listeners. */
    @JvmField
    val j = ArrayList<ExecutionListener>()
}
