package com.fenvaro.photos.gallery.simple.ui.detail

import androidx.viewpager2.widget.ViewPager2

/** Keeps the detail screen's index on the shown page and binds that page's item. */
class DetailPageChangeCallback(private val fragment: BaseDetailFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        fragment.detailIndex = position
        fragment.getCurrentItem()?.let { fragment.bindMediaItem(it) }
    }
}
