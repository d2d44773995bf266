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

    private val running = HashMap<String, K_2>()

    /** The running worker of a work id. */
    fun c(workId: String): K_2? = running[workId]

    /** Forgets the running worker of a work id. */
    fun b(workId: String) {
        running.remove(workId)
    }

    /** Starts a work with its token and runtime extras. */
    fun h(token: k_2?, extras: render.EglCore?) {}

    companion object {
        @JvmField
        val l = "Processor"
    }
}
