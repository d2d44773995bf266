/*
 * Builds plain ImageView cells in code and binds the icon of each ToolItem, tinting it with
 * themeColor outside the default theme. selectedPosition holds the current tool and
 * previousPosition the one before it. A tap updates both, redraws the whole row, then writes the
 * index into the PaintOptionsFragment and calls applyToolMode on it. While selectable is false, no
 * icon shows as selected and taps do nothing.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.view.PaintOptionsFragment
import host.EditorTheme
import model.ToolItem

/**
 * The paint panel's tool row: one icon per [ToolItem] in [items], [itemWidth] wide. A tap makes
 * that tool the panel's current one.
 */
class ColorSwatchAdapter : RecyclerView.Adapter<ColorSwatchAdapter.IconHolder>() {
    @JvmField var selectedPosition = 0
    @JvmField var previousPosition = 0
    @JvmField var selectable = true
    @JvmField var theme: EditorTheme? = EditorTheme.DEFAULT
    @JvmField var themeColor = 0
    @JvmField var inflater: LayoutInflater? = null
    @JvmField var itemWidth = 0
    @JvmField var items: ArrayList<*>? = null
    @JvmField var listener: PaintOptionsFragment? = null

    class IconHolder(@JvmField val icon: ImageView) : RecyclerView.ViewHolder(icon)

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconHolder {
        val icon = ImageView(parent.context)
        icon.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // An itemWidth of 0 or less falls back to wrap_content.
        val width = if (itemWidth > 0) itemWidth else RecyclerView.LayoutParams.WRAP_CONTENT
        icon.layoutParams = RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT)
        return IconHolder(icon)
    }

    override fun onBindViewHolder(holder: IconHolder, position: Int) {
        // A null list or a null entry skips binding for that cell.
        val item = items?.get(position) as ToolItem? ?: return
        holder.icon.setImageResource(item.iconRes)
        holder.icon.isSelected = selectable && position == selectedPosition
        if (theme != EditorTheme.DEFAULT) {
            holder.icon.setColorFilter(themeColor)
        } else {
            holder.icon.clearColorFilter()
        }
        holder.icon.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION || !selectable) return@setOnClickListener
            previousPosition = selectedPosition
            selectedPosition = pos
            // Rebinds every icon, so the old highlight and the new one both update.
            notifyDataSetChanged()
            val fragment = listener ?: return@setOnClickListener
            // The index is stored on the fragment first, and then the mode for that position is
            // applied.
            fragment.selectedToolIndex = pos
            fragment.applyToolMode(pos)
        }
    }
}
