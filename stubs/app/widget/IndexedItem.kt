// Stand-in for an indexed item, reached only from kind 21 of app.sort.SortComparator, which nothing in
// the app constructs.
package app.widget

open class IndexedItem(@JvmField val index: Int)
