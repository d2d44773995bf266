package com.fenvaro.photos.gallery.simple.ui.detail

import androidx.appcompat.app.s_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.media3.transformer.W_2
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * The detail pager's pages: one DetailItemFragment per item of [items]. Each page reports back
 * through [itemCallback] (whose `b` is the detail screen). Page ids are the items' media ids, so a
 * page keeps its fragment while the list changes around it.
 */
class DetailPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    @JvmField val items: List<MediaItem>,
    @JvmField val itemCallback: W_2,
    @JvmField val pageCallback: s_2,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment =
        DetailItemFragment.newInstance(items[position]).apply {
            actionDispatcher = itemCallback
            pagerAdapter = itemCallback
            videoProgressCallback = itemCallback
        }

    override fun getItemId(position: Int): Long = items[position].id.toLong()

    override fun containsItem(itemId: Long): Boolean = items.any { it.id.toLong() == itemId }
}
