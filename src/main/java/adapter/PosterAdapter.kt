/*
 * Binds poster templates into ImageViews made in code, through one shared Glide request. Each
 * template loads from its downloaded file when it has one, and from its asset path otherwise.
 * selectedPosition holds the current row and lastSelected the one before it, and a tap redraws
 * only those two rows. The tapped template then goes to clickListener. A PosterLayoutFragment gets
 * the position and item through selectPoster. Any other listener gets the plain click, with the
 * view tagged by its bind position.
 */
package adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestBuilder
import com.fenvaro.lib.photos.editor.view.PosterLayoutFragment
import poster.PosterItem

/**
 * The poster panel's template thumbnails, loaded through [imageRequest] at
 * [imageWidth] x [imageHeight]. Taps are ignored while [clickable] is false (the panel is
 * sliding); otherwise the tapped row becomes selected and the poster panel applies it.
 */
class PosterAdapter : RecyclerView.Adapter<PosterAdapter.PosterHolder>() {
    @JvmField var items: ArrayList<PosterItem> = ArrayList()
    @JvmField var selectedPosition = 0
    @JvmField var lastSelected = 0
    @JvmField var clickable = true
    @JvmField var imageWidth = 0
    @JvmField var imageHeight = 0
    @JvmField var cornerRadius = 0
    @JvmField var multipleMode = false
    @JvmField var context: Context? = null
    @JvmField var inflater: LayoutInflater? = null
    @JvmField var imageRequest: RequestBuilder<Drawable>? = null
    @JvmField var clickListener: View.OnClickListener? = null

    class PosterHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PosterHolder {
        val image = ImageView(parent.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // A 4 dp margin on every side.
        val margin = (4 * parent.resources.displayMetrics.density).toInt()
        val params = RecyclerView.LayoutParams(
            if (imageWidth > 0) imageWidth else ViewGroup.LayoutParams.WRAP_CONTENT,
            if (imageHeight > 0) imageHeight else ViewGroup.LayoutParams.MATCH_PARENT
        )
        params.setMargins(margin, margin, margin, margin)
        image.layoutParams = params
        return PosterHolder(image)
    }

    override fun onBindViewHolder(holder: PosterHolder, position: Int) {
        val item = items[position]
        // localPath wins when present, even if assetPath is also set.
        val source: Any? = item.downloadItem?.localPath ?: item.assetPath
        // Nothing is loaded until imageRequest is set.
        imageRequest?.load(source)?.into(holder.image)
        holder.image.isSelected = position == selectedPosition
        holder.image.alpha = if (position == selectedPosition) 1f else 0.8f
        // The tag is the position at bind time, which a generic click listener can read.
        holder.image.tag = position
        holder.image.setOnClickListener { view ->
            val current = holder.bindingAdapterPosition
            // clickable is checked before any state changes, so a tap while the panel slides
            // leaves the selection untouched.
            if (!clickable || current == RecyclerView.NO_POSITION) return@setOnClickListener
            lastSelected = selectedPosition
            selectedPosition = current
            // Tapping the row that is already selected notifies that row twice, which only rebinds
            // it.
            notifyItemChanged(lastSelected)
            notifyItemChanged(selectedPosition)
            when (val listener = clickListener) {
                is PosterLayoutFragment -> listener.selectPoster(current, items[current])
                null -> {}
                else -> listener.onClick(view)
            }
        }
    }
}
