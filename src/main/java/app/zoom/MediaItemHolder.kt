package app.zoom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.data.bean.MediaItem

/** A media grid row that shows one media item. */
abstract class MediaItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: MediaItem)
}
