package com.fenvaro.photos.gallery.simple.ui.media

import com.fenvaro.photos.gallery.data.bean.MediaItem

/** Sets the selection of single grid positions for a drag over the grid of [b] (a MediaFragment). */
class SelectionRangeHost(@JvmField val b: Any) {

    /** Marks the item at [position] [selected]; positions without a media item are skipped. */
    fun Z(position: Int, selected: Boolean) {
        val fragment = b as MediaFragment
        val item = fragment.getMediaAdapter().getItem(position) as? MediaItem ?: return
        if (fragment.isItemSelected(item) != selected) {
            MediaFragment.toggleSelection(fragment, position)
        }
    }
}
