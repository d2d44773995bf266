@file:JvmName("o_2")

package androidx.work.impl.constraints

import androidx.work.Logger
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@JvmField
val a: String = Logger.tagWithPrefix("WorkConstraintsTracker")

@JvmField
val b: Long = 1000L

/**
 * Starts collecting the constraint flows of [spec] on [dispatcher] and reports every
 * change to [listener]; cancelling the returned job stops the collection.
 */
fun WorkConstraintsTracker.a(
    spec: WorkSpec,
    dispatcher: CoroutineDispatcher,
    listener: OnConstraintsStateChangedListener
): CompletableJob {
    // A standalone Job owns the scope, so cancelling the returned job stops the collection.
    val job = Job()
    val tracker = this
    CoroutineScope(job + dispatcher).launch {
        // track combines the flows of the controllers that accept the spec; each distinct
        // emission goes to listener through m_2 kind 0, together with spec.
        tracker.track(spec)
            .collect(m_2(0, listener, spec))
    }
    return job
}
