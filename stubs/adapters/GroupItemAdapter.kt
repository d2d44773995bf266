// Stand-in for the other camera app's adapter of one group of the grouped list screen. Only kind
// 12 of androidx.datastore.core.z_2, which nothing in this app constructs, calls it.
package adapters

import model.GroupItem

open class GroupItemAdapter {
    @JvmField
    var items: List<GroupItem> = emptyList()

    open fun submitItems(list: List<GroupItem>) {
        items = list
    }
}
