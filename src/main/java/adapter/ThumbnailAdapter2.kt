/*
 * Builds each blend-mode cell in code as a vertical LinearLayout, with a square picture above the
 * mode name. Binding shows the preview's blended bitmap, or its source bitmap while no result
 * exists. A tap moves selectedPosition and redraws the old and new cells. It then mirrors the
 * position into the BlendModeFragment, writes the mode number into the fragment's blendParams and
 * asks its editorController to apply that mode. The mode number is the preview's index, or the
 * position when the preview is null.
 */
package adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import blend.BlendModeItem
import com.fenvaro.lib.photos.editor.view.BlendModeFragment
import host.EditorTheme
import models.FilterPreview
import request.GlideRequest

/**
 * The blend panel's mode row: one thumbnail per [FilterPreview] in [items] (the picture blended
 * with that mode) with the mode's name under it. The selected one is outlined when [showOutline]
 * is set. A tap makes that mode the panel's blend mode and the blend layer's.
 */
class ThumbnailAdapter2 : RecyclerView.Adapter<ThumbnailAdapter2.ThumbHolder>() {
    /**
     * Entries must be FilterPreview or null, because binding casts them.
     */
    @JvmField var items: ArrayList<Any?> = ArrayList()
    @JvmField var selectedPosition = 0
    @JvmField var theme: EditorTheme? = EditorTheme.DEFAULT
    /**
     * Used both for the mode name and for the outline behind the selected picture.
     */
    @JvmField var textColor = Color.BLACK
    @JvmField var showOutline = true
    @JvmField var context: Context? = null
    @JvmField var inflater: LayoutInflater? = null
    @JvmField var requestOptions: GlideRequest? = null
    @JvmField var listener: BlendModeFragment? = null

    class ThumbHolder(
        root: LinearLayout,
        @JvmField val image: ImageView,
        @JvmField val name: TextView,
    ) : RecyclerView.ViewHolder(root)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbHolder {
        val density = parent.resources.displayMetrics.density
        val root = LinearLayout(parent.context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        val padding = (4 * density).toInt()
        root.setPadding(padding, padding, padding, padding)
        root.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT
        )
        // A square picture of 56 dp, for example 168 px at density 3.
        val size = (56 * density).toInt()
        val image = ImageView(parent.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.layoutParams = LinearLayout.LayoutParams(size, size)
        val name = TextView(parent.context)
        name.gravity = Gravity.CENTER
        root.addView(image)
        root.addView(name)
        return ThumbHolder(root, image, name)
    }

    override fun onBindViewHolder(holder: ThumbHolder, position: Int) {
        // A null entry shows an empty picture and no name.
        val preview = items[position] as FilterPreview?
        val bitmap = preview?.resultBitmap ?: preview?.sourceBitmap
        holder.image.setImageBitmap(bitmap)
        holder.name.text = preview?.name
        holder.name.setTextColor(textColor)
        val selected = position == selectedPosition
        // The outline is the background colour showing through 2 raw pixels of padding around the
        // bitmap. For example, a selected cell with a black textColor shows a black frame 2 px
        // wide.
        holder.image.setBackgroundColor(if (selected && showOutline) textColor else Color.TRANSPARENT)
        val padding = if (selected && showOutline) 2 else 0
        holder.image.setPadding(padding, padding, padding, padding)
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val old = selectedPosition
            selectedPosition = pos
            // old equals pos when the selected cell is tapped again, and then that cell is just
            // rebound.
            notifyItemChanged(old)
            notifyItemChanged(pos)
            // Without a listener, only the highlight moves.
            val fragment = listener ?: return@setOnClickListener
            fragment.selectedPosition = pos
            // For example, a preview with index 5 at position 2 applies mode 5, and a null preview
            // at position 2 applies mode 2.
            val mode = (items[pos] as FilterPreview?)?.index ?: pos
            fragment.blendParams.blendMode = mode
            // The picture on the canvas blends in the tapped mode.
            fragment.editorController?.applyBlendMode(BlendModeItem(0, mode))
        }
    }
}
