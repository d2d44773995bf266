// Stand-in for AppCompatDelegate's package-private SerialExecutor (scheduleNext), reached only from
// kind 1 of androidx.media3.transformer.n0_2.
package androidx.appcompat.app

open class o_2 {
    /** Runs the next queued task, if any. */
    open fun a() {}
}
