// Stand-in for the other gallery app's cutout detail screen. Only the non-14 branches of
// transformer.W_2's detail-action methods use it, and no kind this app constructs reaches them:
// its mode, its menu listener and its current item.
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import com.fenvaro.photos.gallery.data.bean.MediaItem

open class CutoutFragment : Fragment() {
    @JvmField var mode: Int = 0
    @JvmField var menuItemClickListener: PopupMenu.OnMenuItemClickListener? = null
    @JvmField var currentItem: MediaItem? = null

    open fun getCurrentItem(): MediaItem? = currentItem
}
