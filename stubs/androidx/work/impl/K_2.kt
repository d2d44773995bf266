// Stand-in for WorkManager's WorkerWrapper (work-runtime internals), reached only from kind 9 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package androidx.work.impl

import androidx.work.impl.model.WorkSpec

/** A running worker: a is its work spec. */
class K_2(@JvmField val a: WorkSpec)
