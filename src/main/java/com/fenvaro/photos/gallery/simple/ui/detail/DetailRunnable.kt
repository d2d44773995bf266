/*
 * Runs one deferred UI step on a DetailItemFragment, picked by runnableType; startCurrentMedia
 * posts SHOW_LOADING 500 ms after opening an image.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.view.View

import com.bumptech.glide.load.resource.gif.GifDrawable

class DetailRunnable(
    private val owner: DetailItemFragment,
    private val runnableType: Int
) : Runnable {

    override fun run() {
        when (runnableType) {
            SHOW_LOADING -> {
                val fragment = owner
                // An unscaled page shows mScaleImageView; a scaled page hides it, shows mImageView
                // and, for a GIF, starts the animation, requests a layout and passes the intrinsic
                // size to onImageSizeResolved.
                if (!fragment.scaled) {
                    fragment.mScaleImageView.visibility = View.VISIBLE
                } else {
                    fragment.mScaleImageView.visibility = View.GONE
                    fragment.mImageView.visibility = View.VISIBLE
                    val drawable = fragment.mImageView.drawable
                    if (drawable is GifDrawable) {
                        drawable.start()
                        fragment.mImageView.requestLayout()
                        fragment.actionDispatcher?.let {
                            val width = drawable.intrinsicWidth
                            val height = drawable.intrinsicHeight
                            (it.b as BaseDetailFragment).onImageSizeResolved(width, height)
                        }
                    }
                }
            }
            HIDE_LOADING -> {
                val fragment = owner
                fragment.mImageView.visibility = View.GONE
            }
            // Stops the video, calls updatePlayButton(true), hides mImageView and tells the
            // dispatcher the video stopped.
            SHOW_VIDEO -> {
                val fragment = owner
                fragment.videoView?.stopPlayback()
                fragment.updatePlayButton(true)
                fragment.mImageView.visibility = View.GONE
                fragment.actionDispatcher?.onDetailVideoStopped()
            }
            else -> {
                val fragment = owner
                if (fragment.isResumed) {
                    if (fragment.isPaused) {
                        fragment.pendingPlay = true
                    } else {
                        fragment.videoView?.stopPlayback()
                        fragment.updatePlayButton(true)
                    }
                    fragment.actionDispatcher?.onDetailVideoStopped()
                }
            }
        }
    }

    companion object {
        const val SHOW_LOADING = 0
        const val HIDE_LOADING = 1
        const val SHOW_VIDEO = 2
    }
}
