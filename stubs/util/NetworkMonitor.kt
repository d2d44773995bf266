// Stand-in for media3's NetworkTypeObserver internals (executor, callback), reached only from
// kinds 21-22 of androidx.media3.transformer.n0_2.
package util

import java.util.concurrent.Executor

open class NetworkMonitor(@JvmField val executor: Executor) {
    @JvmField
    var networkType = 0

    /** Records the network type and notifies listeners. */
    open fun cb(type: Int) {
        networkType = type
    }
}
