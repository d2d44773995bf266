package com.fenvaro.photos.gallery.simple.ui.detail

import android.view.View

/**
 * Click listener of the media detail screen's video controls: [kind] 0 is the play button, 1 the
 * video cover. Either starts the current video and hides the button and cover.
 */
class AnimationEndListener(private val fragment: MediaDetailFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.playButton.visibility = View.GONE
        fragment.videoCoverView?.visibility = View.GONE
        fragment.startCurrentMedia()
    }
}
