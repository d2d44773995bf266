/*
 * Builds each preset row as a full-width TextView in code, titled from a string resource in
 * titleIds. The row count follows titleIds, not items. selectedPosition starts at -1, meaning
 * none. A tap redraws only the old row and the new one, and the chosen index stays in
 * selectedPosition.
 */
package adapter

import android.content.res.AssetManager
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import host.EditorTheme

/**
 * The text panel's preset list: one row per title in [titleIds], drawn in [textColor] outside the
 * default theme. A tap marks the row as the chosen preset. [items] holds the presets read from
 * [assetManager]; [kind] 0 is the text panel's list.
 */
class PresetAdapter(@JvmField val kind: Int) : RecyclerView.Adapter<PresetAdapter.RowHolder>() {
    @JvmField var items: ArrayList<Any?> = ArrayList()
    @JvmField var theme: EditorTheme? = EditorTheme.DEFAULT
    /**
     * Each entry must be a string resource id, and the size of the array is the row count.
     */
    @JvmField var titleIds: IntArray = IntArray(0)
    @JvmField var inflater: LayoutInflater? = null
    @JvmField var assetManager: AssetManager? = null
    @JvmField var listener: Any? = null
    @JvmField var textColor: Int = Color.WHITE
    @JvmField var selectedPosition: Int = -1

    class RowHolder(@JvmField val title: TextView) : RecyclerView.ViewHolder(title)

    override fun getItemCount(): Int = titleIds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val density = parent.resources.displayMetrics.density
        val title = TextView(parent.context)
        // 12 dp of padding, which is 36 px at density 3.
        val padding = (12 * density).toInt()
        title.setPadding(padding, padding, padding, padding)
        title.gravity = Gravity.CENTER_VERTICAL
        title.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return RowHolder(title)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.title.setText(titleIds[position])
        // In the default theme, rows keep the TextView's own text colour.
        if (theme != EditorTheme.DEFAULT) {
            holder.title.setTextColor(textColor)
        }
        // Selection is shown only through the view's selected state, which any selector background
        // can style.
        holder.title.isSelected = position == selectedPosition
        holder.title.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val old = selectedPosition
            selectedPosition = pos
            // -1 means there was no earlier pick, so the first tap redraws only the tapped row.
            if (old >= 0) notifyItemChanged(old)
            notifyItemChanged(pos)
        }
    }
}
