// Stand-in for the FaceUnity SDK's queue of pending prop operations (no FaceUnity SDK here): it
// keeps the operations in the order they were applied.
package queue

class PropSlotTable {
    @JvmField val lock = Any()
    @JvmField val pending = ArrayList<Any>()

    /** Adds one prop operation to the queue. */
    fun apply(item: Any) {
        synchronized(lock) { pending.add(item) }
    }
}
