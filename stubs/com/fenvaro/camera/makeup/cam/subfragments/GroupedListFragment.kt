// Stand-in for the other camera app's grouped list screen. Only kind 12 of
// androidx.datastore.core.z_2, which nothing in this app constructs, uses it: just the members it
// reads (the groups with their item ranges, one adapter per group, the selected item).
package com.fenvaro.camera.makeup.cam.subfragments

import android.view.View
import adapters.GroupItemAdapter
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.MutableStateFlow
import model.GroupItem

open class GroupedListFragment : Fragment() {
    /** One group of the list: the inclusive range of its items. */
    open class Group(@JvmField val range: IntRange)

    open class GroupViewModel {
        @JvmField
        var groups: List<Group> = emptyList()

        @JvmField
        val selectedItem: MutableStateFlow<GroupItem?> = MutableStateFlow(null)
    }

    open class Binding(@JvmField val b: View)

    fun interface SelectionHandler {
        fun select(item: GroupItem, extra: Any?)
    }

    @JvmField
    val viewModel = GroupViewModel()

    @JvmField
    val groupAdapters: MutableMap<Group, GroupItemAdapter> = HashMap()

    lateinit var binding: Binding

    lateinit var selectionHandler: SelectionHandler
}
