// Stand-in for kotlinx.coroutines' internal channel-flow collector (forwards each value to its
// send channel), reached only from kind 1 of androidx.datastore.core.z_2.
package kotlinx.coroutines.channels

class u_2(@JvmField val d: Sink) {
    interface Sink {
        /** send. */
        suspend fun h(value: Any?)
    }
}
