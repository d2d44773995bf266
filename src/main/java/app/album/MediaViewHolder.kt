/*
 * Holds the views of one media file row. Once per holder, it sets the click handler on the whole
 * row and prepares a Glide drawable request with a placeholder, centre crop and no animation.
 * Binding code can reuse coverRequest for each load instead of rebuilding these options.
 */
package app.album

import com.fenvaro.camera.makeup.R
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import callback.AlbumCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.fenvaro.photos.gallery.common.lib.widget.SquareCornerImageView
import zoom.ViewClickListener

class MediaViewHolder(itemView: View, albumCallback: AlbumCallback) :
    RecyclerView.ViewHolder(itemView) {
    @JvmField
    val callback: AlbumCallback = albumCallback

    @JvmField
    val fileName: TextView = itemView.findViewById(R.id.file_name)

    @JvmField
    val fileDir: TextView = itemView.findViewById(R.id.file_dir)

    @JvmField
    val fileImage: ImageView = itemView.findViewById(R.id.file_img)

    @JvmField
    val selectedImage: ImageView = itemView.findViewById(R.id.selected_img)

    @JvmField
    val playImage: ImageView = itemView.findViewById(R.id.play_img)

    @JvmField
    val coverImage: SquareCornerImageView = itemView.findViewById(R.id.album_cover_img)

    @JvmField
    val coverRequest: RequestBuilder<Drawable>

    init {
        val clickListener: View.OnClickListener = ViewClickListener(this, 8)
        itemView.setOnClickListener(clickListener)
        val placeholderDrawable = itemView.context.getDrawable(R.drawable.product_default_pic)
        // Glide.with(itemView) ties the request to the lifecycle of the view's host, and the
        // placeholder shows until each load finishes.
        coverRequest = Glide.with(itemView).`as`(Drawable::class.java).placeholder(placeholderDrawable).centerCrop().dontAnimate()
    }
}
