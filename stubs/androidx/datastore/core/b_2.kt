// The name the merged classes use for DataStore's CorruptionException.
package androidx.datastore.core

typealias b_2 = CorruptionException
