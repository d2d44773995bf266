// Stand-in for a screen of the other gallery app; only androidx.work.impl.utils.CallbackAdapter,
// which nothing in this app constructs, uses it: just the members it calls.
package com.fenvaro.photos.gallery.simple.ui.detail.camera

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.fenvaro.photos.gallery.simple.ui.detail.MediaDetailFragment

open class CameraDetailFragment : MediaDetailFragment() {
    @JvmField val menuItemClickListener: PopupMenu.OnMenuItemClickListener =
        PopupMenu.OnMenuItemClickListener { _: MenuItem -> false }
}
