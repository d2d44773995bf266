// Stand-in for the other gallery app's album picker. Only kind 15 of transformer.W_2, which nothing
// in this app constructs, uses it: the fields that kind reads and writes.
package com.fenvaro.photos.gallery.common.lib.ui.picker

import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import albums.AlbumAdapter
import androidx.fragment.app.Fragment
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem

open class AlbumPickerFragment : Fragment() {
    @JvmField val mAlbumAdapter = AlbumAdapter()
    @JvmField var pickAlbumOnly = false
    @JvmField var selectedAlbum: AlbumItem? = null
    @JvmField var listShown = false
    @JvmField var listFragmentCreated = false
    @JvmField var mediaType = 0
    @JvmField val selectedItems: MutableList<MediaItem> = ArrayList()
    @JvmField val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {}
    }
    lateinit var mPickerListFragment: PickerListFragment
    lateinit var mTitle: TextView
    lateinit var mCancelBtn: ImageView
}
