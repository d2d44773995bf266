// Stand-in for the search screen of the other gallery app; reached only from kinds of the merged
// W_2/w_2/DispatchAdapter/TextChangeWatcher classes and the timeline's search tap. It is the media
// grid with a clear button for the query.
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.widget.ImageView
import com.fenvaro.photos.gallery.simple.ui.media.MediaFragment

open class SearchFragment : MediaFragment() {
    /** Clears the query; shown only while there is text. */
    val mClearBtn: ImageView by lazy { ImageView(requireContext()) }

    /** Runs the search: the grid reloads the media index. */
    open fun startSearch() {
        if (view != null) loadItems()
    }
}
