// Stand-in for Firebase Performance app-start tracing (no Firebase here), reached only from merged
// callback kinds (androidx.media3.transformer.n0_2 kind 23, app.dispatch4.TaskDispatcher kind 14).
package com.google.firebase.perf.metrics

import metrics.Metric
import metrics.ProcessState

class AppStartTrace {
    /** The transport that logs a finished metric. */
    class Transport {
        fun c(metric: Metric, state: ProcessState) {}
    }

    @JvmField val b = Transport()

    /** The first-draw timer, null until set. */
    @JvmField var i: Any? = null

    /** Whether the start was flagged as too late to measure. */
    @JvmField var r = false

    companion object {
        @JvmField
        val v: Long = 0L
    }
}
