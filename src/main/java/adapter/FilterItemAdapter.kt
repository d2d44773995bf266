/*
 * Draws each filter as a square TextView tile made in code, filled with the filter's colour. The
 * list passed in is copied into items, so later changes to the caller's list are not seen.
 * Selection is a single index: setSelectedIndex rebinds all tiles, and a tap calls it before
 * giving the listener the position and the filter at it.
 */
package adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import host.EditorTheme
import model.FilterItem

/**
 * The filters of one category in a filter panel: one tile per [FilterItem] in the category colour
 * with the filter's title; the selected tile is outlined. A tap selects it and tells [listener].
 */
class FilterItemAdapter(activity: Activity?, list: List<FilterItem>?) :
    RecyclerView.Adapter<FilterItemAdapter.TileHolder>() {
    /**
     * A null list gives an empty adapter.
     */
    @JvmField val items: ArrayList<FilterItem> = ArrayList(list ?: emptyList())
    @JvmField var theme: EditorTheme? = EditorTheme.DEFAULT
    @JvmField var textColor: Int = Color.WHITE
    @JvmField var listener: FilterSelectionListener? = null
    private var selectedIndex = -1
    /**
     * With no activity, density 1 is used, so dp values are taken as pixels.
     */
    private val density = activity?.resources?.displayMetrics?.density ?: 1f

    class TileHolder(@JvmField val tile: TextView) : RecyclerView.ViewHolder(tile)

    /** Selects the filter at [index]; -1 selects none. */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileHolder {
        // A 64 dp tile. At density 3 this is 192 px, with 6 px margins.
        val size = (64 * density).toInt()
        val margin = (2 * density).toInt()
        val tile = TextView(parent.context)
        tile.gravity = Gravity.CENTER
        tile.layoutParams = RecyclerView.LayoutParams(size, size).apply {
            setMargins(margin, margin, margin, margin)
        }
        return TileHolder(tile)
    }

    override fun onBindViewHolder(holder: TileHolder, position: Int) {
        val item = items[position]
        val id = item.id
        // id is untyped. A non-zero Int is used as a string resource, any other value is shown
        // through toString, and null shows empty text. For example, an id of 0 shows the text 0.
        if (id is Int && id != 0) holder.tile.setText(id) else holder.tile.text = id?.toString() ?: ""
        // In the default theme, the tile keeps the TextView's own text colour.
        if (theme != EditorTheme.DEFAULT) holder.tile.setTextColor(textColor)
        holder.tile.background = GradientDrawable().apply {
            setColor(item.color)
            // A new drawable is made on each bind, so an unselected tile that is recycled has no
            // stroke left over from earlier.
            if (position == selectedIndex) setStroke((2 * density).toInt(), Color.WHITE)
        }
        holder.tile.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            setSelectedIndex(pos)
            // getOrNull gives null when the list no longer has this position.
            listener?.onItemSelected(pos, items.getOrNull(pos))
        }
    }
}
