/*
 * Binds splicing templates into ImageViews of a fixed size built in code. A LayoutNode entry loads
 * its content's local file when present and its thumbnail otherwise. Any other entry is passed to
 * Glide as the model itself. A tap stores previousPosition, sets selectedPosition and redraws
 * those two rows. Then, if the listener is a SplicingFragment, it calls setSelectedPosition on it
 * with true as the second argument.
 */
package adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.layout2.LayoutNode
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.view.SplicingFragment

/**
 * The splicing panel's template thumbnails (LayoutNode entries), loaded through [requestBuilder].
 * While [interactive], a tap moves the selection and has the splicing panel apply the template.
 */
class ThumbnailAdapter : RecyclerView.Adapter<ThumbnailAdapter.ThumbHolder>() {
    @JvmField var items: MutableList<Any?> = ArrayList()
    @JvmField var selectedPosition = 0
    @JvmField var previousPosition = 0
    @JvmField var interactive = true
    @JvmField var inflater: LayoutInflater? = null
    @JvmField var requestBuilder: RequestBuilder<Drawable>? = null
    @JvmField var listener: Any? = null

    class ThumbHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbHolder {
        val density = parent.resources.displayMetrics.density
        val image = ImageView(parent.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // An 80 x 60 dp cell, for example 240 x 180 px at density 3, with 4 dp margins.
        val params = RecyclerView.LayoutParams((80 * density).toInt(), (60 * density).toInt())
        val margin = (4 * density).toInt()
        params.setMargins(margin, margin, margin, margin)
        image.layoutParams = params
        return ThumbHolder(image)
    }

    override fun onBindViewHolder(holder: ThumbHolder, position: Int) {
        val entry = items[position]
        // If a LayoutNode has null content, the source is null.
        val source: Any? = if (entry is LayoutNode) entry.content?.localPath ?: entry.content?.thumbPath else entry
        requestBuilder?.load(source)?.into(holder.image)
        holder.image.isSelected = position == selectedPosition
        holder.image.alpha = if (position == selectedPosition) 1f else 0.8f
        holder.image.setOnClickListener {
            val current = holder.bindingAdapterPosition
            // When interactive is false, taps are blocked before the selection changes.
            if (!interactive || current == RecyclerView.NO_POSITION) return@setOnClickListener
            previousPosition = selectedPosition
            selectedPosition = current
            // Only the rows that lost and gained the highlight are rebound.
            notifyItemChanged(previousPosition)
            notifyItemChanged(selectedPosition)
            (listener as? SplicingFragment)?.setSelectedPosition(current, true)
        }
    }
}
