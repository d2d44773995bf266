// Stand-in for Glide's ActiveResources.ResourceWeakReference, reached only from kind 7 of
// core.dispatch.DispatchRunnable.
package refs

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

class TrackedReference(referent: Any, queue: ReferenceQueue<in Any>) : WeakReference<Any>(referent, queue)
