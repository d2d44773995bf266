/*
 * Parses each PALETTE string once in init into a ColorInfo that keeps its palette index, so the
 * palette order is the list order. Binding draws each swatch as a fresh oval drawable, choosing
 * its outline from selectedPosition. A tap and setSelectedColor both go through
 * setSelectedPosition, which redraws only the old and new rows.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import models.ColorInfo

/**
 * The colour row of the cutout background panel: one round swatch per palette colour; a tap
 * selects it and tells [listener]. The selected swatch gets a ring.
 */
class ColorAdapter(context: Context) : RecyclerView.Adapter<ColorAdapter.Holder>() {
    var listener: ColorPickListener? = null
    /**
     * -1 means no swatch is selected, and it is the start state.
     */
    var selectedPosition = -1
        private set
    /**
     * Sizes are converted from dp to pixels once: 36 dp at density 2.0 gives 72 px, and the 6 dp
     * margin gives 12 px.
     */
    private val itemSize = (36 * context.resources.displayMetrics.density).toInt()
    private val margin = (6 * context.resources.displayMetrics.density).toInt()
    val colors: ArrayList<ColorInfo> = ArrayList()

    init {
        // Color.parseColor reads the "#AARRGGBB" text, so every palette entry here is fully
        // opaque.
        PALETTE.forEachIndexed { index, text -> colors.add(ColorInfo(Color.parseColor(text), text, index)) }
    }

    class Holder(val swatch: View) : RecyclerView.ViewHolder(swatch)

    fun setSelectedPosition(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        /**
         * The range checks skip -1, so clearing the selection or making the first selection
         * redraws only rows that exist.
         */
        if (previous in colors.indices) notifyItemChanged(previous)
        if (position in colors.indices) notifyItemChanged(position)
    }

    /** Selects the swatch of [color], or clears the selection when the palette lacks it. */
    fun setSelectedColor(color: Int) {
        // The match compares whole ARGB ints, alpha included. With duplicate values the first
        // index wins, and -1 from indexOfFirst clears the selection.
        setSelectedPosition(colors.indexOfFirst { it.color == color })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // The swatch is a bare View whose look comes entirely from the background set in
        // onBindViewHolder.
        val view = View(parent.context)
        view.layoutParams = ViewGroup.MarginLayoutParams(itemSize, itemSize).apply {
            setMargins(margin, margin, margin, margin)
        }
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val info = colors[position]
        holder.swatch.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(info.color)
            if (position == selectedPosition) {
                // With a 12 px margin the selected ring is 6 px of white. Other swatches get a 1
                // px grey outline.
                setStroke(margin / 2, Color.WHITE)
            } else {
                setStroke(1, Color.GRAY)
            }
        }
        holder.swatch.setOnClickListener {
            // The position is read at tap time rather than captured at bind time, because rows can
            // move after binding; it is NO_POSITION while an update is pending.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            setSelectedPosition(pos)
            val picked = colors[pos]
            // The selection is redrawn before the listener hears of it. Without a listener the tap
            // only changes the ring.
            listener?.onColorPicked(picked.color, pos, picked.colorString)
        }
    }

    override fun getItemCount(): Int = colors.size

    companion object {
        val PALETTE = arrayOf(
            "#FFFFFFFF", "#FF000000", "#FF9E9E9E", "#FFF44336", "#FFE91E63", "#FF9C27B0",
            "#FF673AB7", "#FF3F51B5", "#FF2196F3", "#FF03A9F4", "#FF00BCD4", "#FF009688",
            "#FF4CAF50", "#FF8BC34A", "#FFCDDC39", "#FFFFEB3B", "#FFFFC107", "#FFFF9800",
            "#FFFF5722", "#FF795548"
        )
    }
}
