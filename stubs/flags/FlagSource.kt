// Stand-in for the Google Analytics (measurement) flag supplier interface, implemented by
// androidx.sqlite.db.framework.l_2 kinds 27-29.
package flags

interface FlagSource {
    fun zza_2(): Any
}
