/*
 * Binds one album row by setting its title and media count, loading the cover thumbnail through
 * Glide and wiring click and long-click handlers that report positions to an ItemClickListener.
 * Both handlers are built once per holder and reused on every bind. Subclasses add their own views
 * through bindExtra.
 */
package app.album.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import listener.ItemClickListener

open class AlbumViewHolder(
    itemView: View,
    listener: ItemClickListener,
) : RecyclerView.ViewHolder(itemView) {
    val thumbnailView: ImageView = itemView.findViewById(2131362002)
    val titleView: TextView = itemView.findViewById(2131362003)
    val countView: TextView = itemView.findViewById(2131362001)

    /**
     * Kind 0 casts the owner back to AlbumViewHolder, so this holder must be the one passed.
     */
    val clickListener = ClickHandler(0, listener, this)
    val longClickListener = LongClickHandler(listener, this)

    fun bind(
        item: AlbumItem,
        position: Int,
    ) {
        itemView.tag = position
        itemView.setOnClickListener(clickListener)
        itemView.setOnLongClickListener(longClickListener)
        val mediaItem = item.coverItem
        val thumbnail = thumbnailView
        val placeholder = thumbnail.context.getDrawable(2131231727)
        val requestBuilder = Glide
            .with(thumbnail)
            .`as`(Drawable::class.java)
            .error(placeholder)
        titleView.text = item.getDisplayName(titleView.context)
        countView.text = item.getMediaCount().toString()
        // With no cover item no request is started, so this bind leaves the thumbnail as it was.
        if (mediaItem != null) {
            val model = mediaItem.getThumbnailModel()
            requestBuilder
                .load(model)
                .centerCrop()
                .dontAnimate()
                .signature(mediaItem.getThumbnailKey())
                .into(thumbnail)
        }
        // Subclasses receive the same placeholder drawable built above.
        bindExtra(item, placeholder)
    }

    // Hook for subclasses to bind additional views.
    open fun bindExtra(
        item: AlbumItem,
        drawable: Drawable?,
    ) {
    }
}
