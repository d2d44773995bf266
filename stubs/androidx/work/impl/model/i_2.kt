// Stand-in for Glide's package-private ActiveResources, reached only from kind 7 of
// core.dispatch.DispatchRunnable, which nothing in the app constructs: the reference queue (d)
// and the clean-up of one cleared reference (e).
package androidx.work.impl.model

import refs.TrackedReference
import java.lang.ref.ReferenceQueue

open class i_2 {
    @JvmField
    val d: ReferenceQueue<Any> = ReferenceQueue()

    open fun e(ref: TrackedReference) {}
}
