// Stand-in for a screen of the other gallery app; only androidx.work.impl.utils.CallbackAdapter,
// which nothing in this app constructs, uses it: just the members it calls.
package com.fenvaro.photos.gallery.common.lib.ui.album

import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import albumlist.AlbumSelectionState
import com.fenvaro.photos.gallery.data.bean.AlbumItem

open class AlbumFragment : Fragment() {
    @JvmField val selectedAlbums: ArrayList<AlbumItem> = ArrayList()
    @JvmField var isSelectMode: Boolean = false
    @JvmField var pendingAlbum: AlbumItem? = null
    @JvmField var isInterstitialShowing: Boolean = false
    /** Read by kind 10 of app.sticker.ui.MultiScrollListener, which nothing in this app constructs. */
    @JvmField var isBackTopVisible: Boolean = false
    lateinit var albumCallbacks: AlbumSelectionState
    @JvmField val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {}
    }
    private val adapter = AlbumAdapter()

    /** Read by kind 12 of androidx.media3.exoplayer.w_2, which nothing in this app constructs. */
    @JvmField var isSelecting: Boolean = false
    @JvmField val selectedItems: ArrayList<AlbumItem> = ArrayList()
    lateinit var selectionCallback: SelectionCallback

    interface SelectionCallback {
        fun onSelectionChanged(selecting: Boolean)
    }

    fun setSelectionMode(enabled: Boolean) {}
    fun updateSelectionViews() {}

    fun albumAdapter(): AlbumAdapter = adapter
    fun updateSelectionCount() {}
    fun showSelectBar(show: Boolean) {}
    fun openAlbum(item: AlbumItem) {}

    class AlbumAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @JvmField val albums: ArrayList<AlbumItem> = ArrayList()
        @JvmField val items: ArrayList<Any?> = ArrayList()
        fun getAlbum(position: Int): AlbumItem? = albums.getOrNull(position)
        override fun getItemCount(): Int = albums.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }
}
