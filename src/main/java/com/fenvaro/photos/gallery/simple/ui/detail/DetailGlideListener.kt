/*
 * Reports Glide load results for either a detail page or a thumbnail, chosen by kind. DETAIL_ITEM
 * casts owner to DetailItemFragment and payload to MediaItem, and tells its actionDispatcher the
 * image is done on both success and failure. Any other kind casts owner to ThumbnailHolder and
 * retries only failed loads.
 */
package com.fenvaro.photos.gallery.simple.ui.detail

import android.view.View

import androidx.media3.transformer.n0_2

import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import thumbnail.ThumbnailItem
import viewholder.ThumbnailHolder

class DetailGlideListener(
    private val owner: View.OnClickListener,
    private val payload: Any,
    private val kind: Int
) : RequestListener<Any> {

    override fun onLoadFailed(error: GlideException?, model: Any?, target: Target<Any>, isFirstResource: Boolean): Boolean {
        when (kind) {
            DETAIL_ITEM -> {
                val fragment = owner as DetailItemFragment
                fragment.actionDispatcher?.onDetailImageLoaded(payload as MediaItem)
            }
            else -> {
                val holder = owner as ThumbnailHolder
                // retry a limited number of times while the view is still shown
                if (holder.itemView.isAttachedToWindow && ++holder.retryCount < 5) {
                    holder.itemView.post(n0_2(15, holder, payload as ThumbnailItem))
                }
            }
        }
        // Returning false leaves Glide to update the target as usual.
        return false
    }

    override fun onResourceReady(resource: Any, model: Any, target: Target<Any>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        when (kind) {
            DETAIL_ITEM -> {
                val fragment = owner as DetailItemFragment
                fragment.actionDispatcher?.onDetailImageLoaded(payload as MediaItem)
            }
            else -> {
            }
        }
        return false
    }

    companion object {
        const val DETAIL_ITEM = 0
    }
}
