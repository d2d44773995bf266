// Stand-in for the other gallery app's cutout detail screen. Only kind 10 of
// androidx.media3.transformer.n0_2 and the cutout branch of DispatchAdapter's menu handling, which
// no kind this app constructs reaches, use it: its title views, current item and view model.
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenvaro.photos.gallery.data.bean.MediaItem

open class CutoutDetailFragment : Fragment() {
    /** Holds the fragment and the item an operation dialog acts on. */
    class OperationCallback(@JvmField val fragment: CutoutDetailFragment, @JvmField val item: MediaItem)

    lateinit var mTitle: TextView
    lateinit var mSubTitle: TextView
    lateinit var viewModelLazy: Lazy<Any>

    @JvmField var currentItem: MediaItem? = null
    @JvmField var saveResultListener: Any? = null

    open fun getCurrentItem(): MediaItem? = currentItem
}
