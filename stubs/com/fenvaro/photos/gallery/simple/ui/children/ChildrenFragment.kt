// Stand-in for a screen of the other gallery app; only androidx.work.impl.utils.CallbackAdapter,
// which nothing in this app constructs, uses it: just the members it calls.
package com.fenvaro.photos.gallery.simple.ui.children

import androidx.fragment.app.Fragment
import com.fenvaro.photos.gallery.data.bean.MediaItem

open class ChildrenFragment : Fragment() {
    @JvmField val selectedItems: ArrayList<MediaItem> = ArrayList()

    // Read by the last kind of app.sticker.ui.ChangeObserver, which nothing in this app constructs.
    class MediaItems {
        fun setMediaItems(items: List<*>) {}
    }

    private val mediaItems = MediaItems()
    @JvmField var mParentItem: Any? = null
    lateinit var mToolbar: androidx.appcompat.widget.Toolbar

    fun getMediaAdapter(): MediaItems = mediaItems

    open fun showEmptyView(empty: Boolean) {}
}
