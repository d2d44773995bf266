/*
 * Cells are ImageViews made in code. Binding swaps between each item's normal icon and its
 * selected icon rather than relying on view selection state. A tap stores the old position in
 * previousPosition and makes the tapped one current. It also saves the position for the current
 * tab, then rebinds the whole row.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.view.MelriVanPreviewHost
import com.fenvaro.lib.photos.editor.view.PaintOptionsFragment
import host.EditorTheme

/**
 * The paint panel's brush style row: one icon per style in [items] (its selected icon while
 * chosen), [itemWidth] wide. [tabType] tells which tab shows the row (0 normal, 2 shape); the
 * chosen position is remembered per tab in [normalPosition] and [shapePosition].
 */
class EffectAdapter : RecyclerView.Adapter<EffectAdapter.IconHolder>() {
    @JvmField var selectedPosition = 0
    @JvmField var previousPosition = 0
    @JvmField var normalPosition = 0
    @JvmField var shapePosition = 0
    @JvmField var selectable = true
    @JvmField var theme: EditorTheme? = EditorTheme.DEFAULT
    @JvmField var themeColor = 0
    @JvmField var activity: FragmentActivity? = null
    @JvmField var inflater: LayoutInflater? = null
    @JvmField var itemWidth = 0
    @JvmField var tabType = 0
    @JvmField var items: ArrayList<*>? = null
    @JvmField var listener: PaintOptionsFragment? = null

    class IconHolder(@JvmField val icon: ImageView) : RecyclerView.ViewHolder(icon)

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconHolder {
        val icon = ImageView(parent.context)
        icon.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // An itemWidth of 0 or less means wrap_content.
        val width = if (itemWidth > 0) itemWidth else RecyclerView.LayoutParams.WRAP_CONTENT
        icon.layoutParams = RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT)
        return IconHolder(icon)
    }

    override fun onBindViewHolder(holder: IconHolder, position: Int) {
        // Each entry is cast to MelriVanPreviewHost, which supplies both icon resources. A null
        // list or a null entry skips binding.
        val item = items?.get(position) as MelriVanPreviewHost? ?: return
        // While selectable is false, every icon shows its plain resource and taps are ignored.
        val selected = selectable && position == selectedPosition
        holder.icon.setImageResource(if (selected) item.selectedIconRes else item.iconRes)
        // The tint applies only to unselected icons, so in a themed editor the selected icon keeps
        // its own colours.
        if (theme != EditorTheme.DEFAULT && !selected) {
            holder.icon.setColorFilter(themeColor)
        } else {
            holder.icon.clearColorFilter()
        }
        holder.icon.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION || !selectable) return@setOnClickListener
            previousPosition = selectedPosition
            selectedPosition = pos
            // Any tabType other than 2 counts as the normal tab. For example, tab 0 or tab 1
            // writes normalPosition.
            if (tabType == 2) shapePosition = pos else normalPosition = pos
            notifyDataSetChanged()
        }
    }
}
