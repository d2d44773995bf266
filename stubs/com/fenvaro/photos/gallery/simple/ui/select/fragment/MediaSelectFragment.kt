// Stand-in for another gallery app's media picker screen, reached only from kind 19 of
// androidx.media3.exoplayer.w_2 (nothing in the app constructs that kind): its album card.
package com.fenvaro.photos.gallery.simple.ui.select.fragment

import android.view.View

open class MediaSelectFragment {
    lateinit var mAlbumCard: View

    // Read by app.gallery.adapter.ItemClickListener (nothing constructs it): the picked-item slots,
    // the list of selected items and the slot refresh.
    class Slot(@JvmField var position: Int) {
        @JvmField var item: com.fenvaro.photos.gallery.data.bean.MediaItem? = null
    }

    interface SelectList {
        fun unselect(item: com.fenvaro.photos.gallery.data.bean.MediaItem)
    }

    @JvmField val slots = ArrayList<Slot>()
    lateinit var mSelectListFragment: SelectList

    open fun refreshSlots() {}
}
