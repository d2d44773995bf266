/*
 * Holds the preset list, the selected row and the fragment that receives taps. Each row is a
 * square icon, drawn through requestBuilder when one is set and otherwise straight from the
 * resource.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.brush.BrushParams
import app.crop.ColorPickerView
import com.bumptech.glide.RequestBuilder

/**
 * The outline presets of the cutout background panel ([kind] 2). A tap applies the preset to the
 * selected cutout element and switches the panel to outline width (or alpha for "no outline").
 */
class StrokeAdapter(@JvmField val kind: Int) : RecyclerView.Adapter<StrokeAdapter.Holder>() {
    var items: ArrayList<BrushParams> = ArrayList()
    var selectedPosition = 0
    var previousPosition = 0
    var inflater: LayoutInflater? = null
    var itemWidth = 0
    var requestBuilder: RequestBuilder<Drawable>? = null
    var listener: CutoutBackgroundFragment? = null

    class Holder(val icon: ImageView) : RecyclerView.ViewHolder(icon)

    /**
     * Redraws both the old and the new row. An index outside items is skipped, such as 5 after the
     * list shrank to 3.
     */
    fun selectItem(position: Int) {
        previousPosition = selectedPosition
        selectedPosition = position
        if (previousPosition in items.indices) notifyItemChanged(previousPosition)
        if (position in items.indices) notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val icon = ImageView(parent.context)
        // An itemWidth of 0 or less falls back to wrap_content in both directions.
        val width = if (itemWidth > 0) itemWidth else ViewGroup.LayoutParams.WRAP_CONTENT
        icon.layoutParams = ViewGroup.LayoutParams(width, width)
        // Converts 8 dp of padding to pixels using the screen density.
        val padding = (8 * parent.context.resources.displayMetrics.density).toInt()
        icon.setPadding(padding, padding, padding, padding)
        return Holder(icon)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val preset = items[position]
        val builder = requestBuilder
        if (builder != null) {
            builder.load(preset.iconRes).into(holder.icon)
        } else {
            holder.icon.setImageResource(preset.iconRes)
        }
        holder.icon.alpha = if (position == selectedPosition) 1.0f else 0.5f
        holder.icon.setOnClickListener {
            // The position is read at click time because the bound one can be stale, and a holder
            // that is no longer bound is ignored.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            selectItem(pos)
            val fragment = listener ?: return@setOnClickListener
            fragment.strokeIndex = pos
            // The preset is applied only when a cutout element is active and pos also indexes
            // elementStyles.
            val element = fragment.cutoutHandler?.activeChild as ColorPickerView?
            if (element != null && pos < fragment.elementStyles.size) {
                element.opacity = pos
                element.setBrushParams(fragment.elementStyles[pos])
            }
            // Row 0 sets mode 0 and hides the colour row with INVISIBLE, which keeps its space.
            // Any other row sets mode 2 and shows the colour row, and updateSeekBar then refreshes
            // the slider.
            fragment.currentMode = if (pos != 0) 2 else 0
            fragment.llCutoutBackgroundColor.visibility = if (pos != 0) View.VISIBLE else View.INVISIBLE
            fragment.updateSeekBar()
        }
    }

    override fun getItemCount(): Int = items.size
}
