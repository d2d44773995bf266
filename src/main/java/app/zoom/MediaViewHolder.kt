package app.zoom

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.listeners.MediaHolderListener
import com.bumptech.glide.request.RequestListener
import com.fenvaro.camera.makeup.R
import com.fenvaro.photos.gallery.data.bean.MediaItem
import mediagrid.MediaClickListener

/**
 * A media grid cell: the item's thumbnail, loaded through the host's request manager.
 * loadFinished turns true once the load succeeded or failed.
 */
open class MediaViewHolder(itemView: View, @JvmField val listener: MediaHolderListener) :
    MediaItemHolder(itemView) {

    @JvmField
    val thumbnail: ImageView = itemView.findViewById(R.id.media_item_thumbnail)

    @JvmField
    var loadFinished = false

    init {
        // Taps reach the host screen's grid listener (W_2 kind 17: MediaFragment) by position.
        itemView.setOnClickListener { v -> (listener as? MediaClickListener)?.onItemClick(v, bindingAdapterPosition) }
    }

    override fun bind(item: MediaItem) {
        loadFinished = false
        @Suppress("UNCHECKED_CAST")
        listener.provideRequestManager()
            .load(item.uri)
            .centerCrop()
            .listener(TransitionCallback(this, 0) as RequestListener<Drawable>)
            .into(thumbnail)
    }
}
