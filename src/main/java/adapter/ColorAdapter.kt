/*
 * Shows a fixed palette of fourteen colours as round swatches drawn in code, with no layout file.
 * setSelectedColor maps a colour to its index. setSelectedPosition then redraws only the old
 * swatch and the new one. A tap runs the same selection step before it passes the colour and
 * position to the listener, so the ring moves even when no listener is set.
 */
package adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The editor's colour palette row: one round swatch per colour; the selected one gets a ring. A
 * tap selects the swatch and tells [listener] its colour and position.
 */
class ColorAdapter(context: Context) : RecyclerView.Adapter<ColorAdapter.SwatchHolder>() {
    @JvmField var listener: ColorSelectListener? = null
    /**
     * Holds the companion's array itself, not a copy, so writing into it changes the palette of
     * every adapter.
     */
    @JvmField val colors: IntArray = PALETTE
    private var selectedPosition = -1
    /**
     * Pixels per dp, used to size the swatches, margins and rings.
     */
    private val density = context.resources.displayMetrics.density

    class SwatchHolder(view: View) : RecyclerView.ViewHolder(view)

    /** Selects the swatch at [position]; -1 selects none. */
    fun setSelectedPosition(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        /**
         * The bounds checks let -1 (none) and out-of-range values pass with no notify. For
         * example, moving from 3 to 5 rebinds rows 3 and 5 only.
         */
        if (old in colors.indices) notifyItemChanged(old)
        if (position in colors.indices) notifyItemChanged(position)
    }

    /** Selects the swatch of [color], or none when the palette lacks it. */
    fun setSelectedColor(color: Int) {
        // indexOf returns -1 for a colour that is not in the palette, which clears the ring. If a
        // colour repeats, the first match wins.
        setSelectedPosition(colors.indexOf(color))
    }

    override fun getItemCount(): Int = colors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwatchHolder {
        // A 36 dp swatch. At density 2 this is 72 px, with 8 px of margin on each side.
        val size = (36 * density).toInt()
        val margin = (4 * density).toInt()
        val view = View(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(size, size).apply {
            setMargins(margin, margin, margin, margin)
        }
        return SwatchHolder(view)
    }

    override fun onBindViewHolder(holder: SwatchHolder, position: Int) {
        val color = colors[position]
        holder.itemView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            if (position == selectedPosition) {
                // The selected swatch gets a 3 dp white ring, and every other swatch gets a 1 dp
                // grey edge.
                setStroke((3 * density).toInt(), Color.WHITE)
            } else {
                setStroke((1 * density).toInt(), Color.GRAY)
            }
        }
        holder.itemView.setOnClickListener {
            // The position is read at tap time, not captured at bind, because rows can move after
            // binding. Taps at NO_POSITION are ignored.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                setSelectedPosition(pos)
                listener?.onColorSelected(colors[pos], pos)
            }
        }
    }

    companion object {
        @JvmField
        val PALETTE: IntArray = intArrayOf(
            Color.WHITE, Color.BLACK, Color.parseColor("#9E9E9E"), Color.parseColor("#F44336"),
            Color.parseColor("#FF9800"), Color.parseColor("#FFEB3B"), Color.parseColor("#8BC34A"),
            Color.parseColor("#4CAF50"), Color.parseColor("#00BCD4"), Color.parseColor("#2196F3"),
            Color.parseColor("#3F51B5"), Color.parseColor("#9C27B0"), Color.parseColor("#E91E63"),
            Color.parseColor("#795548"),
        )
    }
}
