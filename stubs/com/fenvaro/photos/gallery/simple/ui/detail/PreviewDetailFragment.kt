// Stand-in for the other gallery app's preview detail screen; this app never shows it, it is only
// told apart from the other detail screens (BaseDetailFragment.startCurrentMedia).
package com.fenvaro.photos.gallery.simple.ui.detail

import android.view.View
import android.view.ViewGroup
import com.fenvaro.photos.gallery.data.bean.MediaItem

open class PreviewDetailFragment : BaseDetailFragment() {
    override fun getMainView(): ViewGroup = mMainView as ViewGroup

    override fun hasDetailContent(): Boolean = true

    override fun bindMediaItem(mediaItem: MediaItem?) {}

    override fun initViews(view: View) {}
}
