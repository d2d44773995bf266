package videoframe

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvaro.photos.gallery.simple.widget.video.frame.Thumbnail

/**
 * The adapter of VideoThumbnailView's frame strip. The first and last entries are empty
 * placeholders half the view wide, so the first and last frames can scroll to the centre; every
 * other entry shows the video frame at its time, itemWidth wide.
 */
class AlbumBuilder(private val context: Context, private val thumbnails: List<Thumbnail?>) :
    RecyclerView.Adapter<AlbumBuilder.FrameHolder>() {

    class FrameHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    var halfScreenWidth: Int = 0

    var itemWidth: Int = 0

    override fun getItemCount(): Int = thumbnails.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameHolder {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return FrameHolder(imageView)
    }

    override fun onBindViewHolder(holder: FrameHolder, position: Int) {
        val placeholder = position == 0 || position == thumbnails.size - 1
        val width = if (placeholder) halfScreenWidth else itemWidth
        holder.imageView.layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
        val thumbnail = thumbnails[position]
        if (placeholder || thumbnail?.uri == null) {
            Glide.with(holder.imageView).clear(holder.imageView)
            holder.imageView.setImageDrawable(null)
            holder.imageView.visibility = View.INVISIBLE
        } else {
            holder.imageView.visibility = View.VISIBLE
            // frameOf takes the frame time in microseconds.
            Glide.with(holder.imageView)
                .asBitmap()
                .load(thumbnail.uri)
                .apply(RequestOptions.frameOf(thumbnail.time * 1000))
                .into(holder.imageView)
        }
    }
}
