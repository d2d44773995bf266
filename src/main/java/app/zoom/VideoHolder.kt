/*
 * Adds a duration label to the thumbnail cell; bind runs the parent's thumbnail load first.
 */
package app.zoom

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import app.listeners.MediaHolderListener
import com.fenvaro.camera.makeup.R
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem

/** A media grid cell for a video: the thumbnail and the duration. */
class VideoHolder(itemView: View, listener: MediaHolderListener) : MediaViewHolder(itemView, listener) {

    @JvmField
    val duration: TextView = itemView.findViewById(R.id.media_item_duration)

    override fun bind(item: MediaItem) {
        super.bind(item)
        // Milliseconds are cut to whole seconds, so 95000 gives 95, shown as 01:35; a non-video
        // item clears any text left on a reused holder.
        duration.text = if (item is VideoItem) DateUtils.formatElapsedTime(item.duration / 1000) else ""
    }
}
