package com.fenvaro.camera.makeup.cam.subfragments

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.makeup.ui.BaseSelectAdapter
import app.sticker.ui.MultiScrollListener
import com.google.android.material.tabs.TabLayout
import databinding.TabListBinding

/**
 * A camera tab's list of one adapter per group under one tab per group. A tab the user taps scrolls
 * the list to its group's first item; the list's scroll selects the tab of the group it shows
 * (MultiScrollListener [scrollKind], which sets the fragment's tabScrolling first, so that
 * [scrolled] tells such a selection apart and clears the flag).
 */
class GroupTabs(
    private val binding: TabListBinding,
    fragment: Any,
    scrollKind: Int,
    private val scrolled: () -> Boolean,
) : TabLayout.OnTabSelectedListener {
    val groups = ConcatAdapter()

    init {
        binding.recyclerView.adapter = groups
        binding.recyclerView.addOnScrollListener(MultiScrollListener(fragment, scrollKind))
        binding.tabLayout.addOnTabSelectedListener(this)
    }

    /** Shows each group's adapter under a tab of its title; the adapters are made anew only when the group count changes. */
    fun show(titles: List<CharSequence>, lists: List<List<Any>>, newAdapter: () -> BaseSelectAdapter) {
        if (groups.adapters.size != lists.size) {
            groups.adapters.toList().forEach { groups.removeAdapter(it) }
            lists.forEach { _ -> groups.addAdapter(newAdapter()) }
        }
        groups.adapters.forEachIndexed { index, adapter -> (adapter as BaseSelectAdapter).submitList(lists[index]) }
        binding.tabLayout.removeAllTabs()
        titles.forEach { binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it), false) }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        if (scrolled()) return
        val first = groups.adapters.take(tab.position).sumOf { it.itemCount }
        (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(first, 0)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) = Unit
    override fun onTabReselected(tab: TabLayout.Tab) = Unit
}
