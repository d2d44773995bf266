// Stand-in for a layout slot with its order, reached only from kind 19 of app.sort.SortComparator,
// which nothing in the app constructs.
package app.layout

open class LayoutSlot(@JvmField val order: Int)
