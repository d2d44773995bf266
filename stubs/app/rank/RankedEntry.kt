// Stand-in for a ranked entry, reached only from kind 2 of app.sort.SortComparator, which nothing in
// the app constructs.
package app.rank

open class RankedEntry(@JvmField val rank: Int)
