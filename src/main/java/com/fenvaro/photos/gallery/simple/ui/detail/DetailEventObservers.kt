package com.fenvaro.photos.gallery.simple.ui.detail

/**
 * The blocks BaseDetailFragment observes LiveDataHolder.orderEvent and albumEvent with: a change of
 * the item order (OrderComparator) or of the albums (AlbumBuilder) redraws the detail pages, whose
 * adapter shares the fragment's item list.
 */
class OrderComparator(private val fragment: BaseDetailFragment) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        fragment.mPagerAdapter.notifyDataSetChanged()
    }
}

class AlbumBuilder(private val fragment: BaseDetailFragment) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        fragment.mPagerAdapter.notifyDataSetChanged()
    }
}
