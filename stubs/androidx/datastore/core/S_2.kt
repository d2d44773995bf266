// Stand-in for DataStore's internal DataStoreImpl state (current state holder, read step), reached
// only from kind 0 of androidx.datastore.core.z_2.
package androidx.datastore.core

open class S_2 {
    /** The state holder; x() is the current state. */
    class StateHolder {
        @JvmField var state: Any? = null
        fun x(): Any? = state
    }

    @JvmField val h = StateHolder()

    companion object {
        /** Reads the data again (readDataAndUpdateCache). */
        @JvmStatic
        fun e(dataStore: S_2, requireLock: Boolean) {}
    }
}
