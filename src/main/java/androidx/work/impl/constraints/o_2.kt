@file:JvmName("o_2")

package androidx.work.impl.constraints

import androidx.datastore.core.u_2
import androidx.work.A_2
import androidx.work.impl.model.q_2
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@JvmField
val a: String = A_2.tagWithPrefix("WorkConstraintsTracker")

@JvmField
val b: Long = 1000L

/**
 * Starts collecting the constraint flows of [spec] on [dispatcher] and reports every
 * change to [listener]; cancelling the returned job stops the collection.
 */
fun l_2.a(
    spec: q_2,
    dispatcher: CoroutineDispatcher,
    listener: h
): CompletableJob {
    // A standalone Job owns the scope, so cancelling the returned job stops the collection.
    val job = Job()
    val tracker = this
    CoroutineScope(job + dispatcher).launch {
        // Only trackers whose b accepts the spec contribute a flow.
        val flows = tracker.a.filter { it.b(spec) }
            .map { it.a(spec.j) }
            .toList()
            .toTypedArray()

        // Each combined emission goes to listener through m_2 kind 0, together with spec.
        kotlinx.coroutines.flow.l_2.i(u_2(flows, 1))
            .collect(m_2(0, listener, spec))
    }
    return job
}
