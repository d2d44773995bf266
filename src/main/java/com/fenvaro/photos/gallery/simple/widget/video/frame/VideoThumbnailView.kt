/*
 * A horizontal RecyclerView strip of thumbnails for one video. setVideo fills a shared list with
 * frames at even times plus an empty placeholder at each end. The first layout computes half the
 * view width and an item width, creates an AlbumBuilder adapter over that same list, and reports
 * the count and item width to the listener. The width getters fall back to screen-based values
 * when read before layout.
 */
package com.fenvaro.photos.gallery.simple.widget.video.frame

import videoframe.AiEffectType
import videoframe.AlbumBuilder

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet

import androidx.annotation.AttrRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.exceptions.b_2

import kotlin.math.max
import kotlin.math.min

class VideoThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * True until the first layout, so widths, the adapter and the listener call are set up only
     * once.
     */
    private var needsLayout = true
    /**
     * This same instance is given to the adapter, so setVideo's changes appear after
     * notifyDataSetChanged.
     */
    private val thumbnails: MutableList<Thumbnail?> = ArrayList<Thumbnail?>()

    var videoUri: Uri? = null
    var thumbnailCount: Int = 0;
    var mItemWidthChangeListener: AiEffectType? = null

    init {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    fun setVideo(uri: Uri, duration: Long, count: Int) {
        // A repeated URI returns early, so a new duration or count for the same video is ignored.
        if (TextUtils.equals(uri.toString(), videoUri?.toString())) {
            return
        }
        videoUri = uri
        thumbnailCount = count;
        thumbnails.clear()

        for (i in 0 until count) {
            val thumbnail: Thumbnail = Thumbnail()
            thumbnail.uri = uri
            // Frame i is at duration*i/count. For example, duration 10000 with count 4 gives 0,
            // 2500, 5000 and 7500, so no frame lands at duration itself. A count of 0 leaves only
            // the placeholders.
            thumbnail.time = (duration * (i.toFloat() / count * 1.0f)).toLong()
            thumbnails.add(thumbnail)
        }

        // Empty placeholders at both ends
        val thumbnail: Thumbnail = Thumbnail()
        // Placeholders use Uri.EMPTY at time 0 and at duration, so the list holds count+2 items.
        val emptyUri: Uri = Uri.EMPTY
        thumbnail.uri = emptyUri
        thumbnail.time = 0
        thumbnails.add(0, thumbnail)

        val thumbnail2: Thumbnail = Thumbnail()
        thumbnail2.uri = emptyUri
        thumbnail2.time = duration
        thumbnails.add(thumbnail2)

        // The adapter is null before the first layout; in that case the list is read when the
        // adapter is created.
        getAdapter()?.notifyDataSetChanged()

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (needsLayout) {
            // A 1080-wide view gives 540, and an item width of 67 or 135 depending on
            // b_2.p(context).
            mHalfScreenWidth = (right - left) / 2
            mItemWidth = if (b_2.p(context)) mHalfScreenWidth / 8 else mHalfScreenWidth / 4

            if (adapter == null) {
                val adapter: AlbumBuilder = AlbumBuilder(context, thumbnails)
                adapter.halfScreenWidth = mHalfScreenWidth
                adapter.itemWidth = mItemWidth
                setAdapter(adapter)
            }

            needsLayout = false;
            // Called once, with the thumbnailCount current at the first layout.
            mItemWidthChangeListener?.onItemWidthChanged(thumbnailCount, mItemWidth)
        }
    }

    /**
     * Before onLayout sets it, the getter returns half the larger or smaller screen dimension,
     * depending on b_2.p(context).
     */
    var mHalfScreenWidth: Int = 0
        get() {
            if (field == 0) {
                field = if (b_2.p(context)) {
                    max(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels) / 2
                } else {
                    min(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels) / 2
                }
            }
            return field
        }

    /**
     * The fallback is 1/16 of the larger or 1/8 of the smaller screen dimension, which matches
     * onLayout's halfWidth/8 and halfWidth/4.
     */
    var mItemWidth: Int = 0
        get() {
            if (field == 0) {
                field = if (b_2.p(context)) {
                    max(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels) / 16
                } else {
                    min(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels) / 8
                }
            }
            return field
        }
}
