// Stand-in for DataStore's internal Final state (the store was closed), reached only from kind 0
// of androidx.datastore.core.z_2.
package androidx.datastore.core

class d0_2(@JvmField val finalException: Throwable)
