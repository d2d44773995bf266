// Stand-in for the other gallery app's picker media list. Only kind 15 of transformer.W_2 (the
// album picker), which nothing in this app constructs, uses it: its album, type and selection.
package com.fenvaro.photos.gallery.common.lib.ui.picker

import androidx.fragment.app.Fragment
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem

open class PickerListFragment : Fragment() {
    @JvmField var initialPosition: Int = -1
    @JvmField var album: AlbumItem? = null
    @JvmField var mediaType: Int = 0
    @JvmField val mediaItems: MutableList<MediaItem> = ArrayList()

    open fun reload() {}
}
