// Stand-in for a screen of the other gallery app;
// reached only from a kind of the merged app.sticker.ui.ChangeObserver that nothing in the app
// constructs.
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.widget.TextView
import androidx.fragment.app.Fragment

open class SearchAlbumFragment : Fragment() {
    class MediaItems {
        fun setMediaItems(items: List<*>) {}
    }

    @JvmField var mMediaList: List<*>? = null
    @JvmField var mCurrentItem: Any? = null
    private val mediaItems = MediaItems()
    lateinit var mTitleView: TextView

    fun getMediaAdapter(): MediaItems = mediaItems

    fun getTitleView(): TextView = mTitleView

    open fun showEmptyView(empty: Boolean) {}

    open fun onFirstItemLoaded() {}

    open fun onMediaListLoaded(medias: List<*>) {}

    open fun updateCountInfo(imageCount: Int, videoCount: Int) {}
}
