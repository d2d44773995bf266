// Stand-in for okio's AsyncTimeout queue internals (head node, lock condition, idle timeout),
// reached only from com.bumptech.glide.f.a(), which nothing in the app calls.
package timeout

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

class Node {
    @JvmField var next: Node? = null
    @JvmField var timeoutAt = 0L

    companion object {
        @JvmField val lock = ReentrantLock()
        @JvmField val condition: Condition = lock.newCondition()
        @JvmField val idleTimeoutMillis = TimeUnit.SECONDS.toMillis(60)
        @JvmField val idleTimeoutNanos = TimeUnit.MILLISECONDS.toNanos(idleTimeoutMillis)
        @JvmField var head: Node? = null
    }
}
