// Stand-in for the other gallery app's viewer screen; this app never shows it, it is only told
// apart from the other detail screens (it skips the enter animation).
package com.fenvaro.photos.gallery.common.lib.ui.view

import android.view.View
import android.view.ViewGroup
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment

open class ViewDetailFragment : BaseDetailFragment() {
    override fun getMainView(): ViewGroup = mMainView as ViewGroup

    override fun hasDetailContent(): Boolean = true

    override fun bindMediaItem(mediaItem: MediaItem?) {}

    override fun initViews(view: View) {}
}
