// Stand-in for DataStore's CorruptionHandler as the merged classes implement it (without suspend):
// given the corruption, it returns replacement data or rethrows.
package androidx.datastore.core

interface c_2 {
    fun b(input: b_2): Any?
}
