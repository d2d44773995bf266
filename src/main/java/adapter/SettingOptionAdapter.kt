/*
 * Inflates one label row per SettingItem and shows the chosen one at full opacity and the others
 * at half. Selection lives in the selectedPosition setter, which redraws both the old row and the
 * new one. Owners can set it directly, and taps go through the same setter. The click handler is
 * attached once per holder, in its init block, and reports the position to whichever of the two
 * listener types is set.
 */
package adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.widget.OptionSelectListener
import item.SettingItem
import listener.OnSizeSelectedListener

/**
 * The choices of one save setting (quality, format, size, style) as a grid of labels, one of them
 * selected. A tap selects the choice and tells [listener] its position.
 */
class SettingOptionAdapter(
    context: Context,
    @JvmField val items: List<SettingItem>,
    @JvmField val styleType: String?
) : RecyclerView.Adapter<SettingOptionAdapter.OptionHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /** An [OptionSelectListener] or an [OnSizeSelectedListener]. */
    @JvmField var listener: Any? = null

    /**
     * Setting a value redraws the old row and the new one, and negative values redraw nothing. For
     * example, going from 2 to -1 rebinds row 2 only.
     */
    var selectedPosition: Int = -1
        set(value) {
            val previous = field
            field = value
            if (previous >= 0) notifyItemChanged(previous)
            if (value >= 0) notifyItemChanged(value)
        }

    /**
     * It is inner so that its click handler can reach selectedPosition and listener.
     */
    inner class OptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField val label: TextView = itemView.findViewById(R.id.tv_setting_option)

        init {
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    selectedPosition = position
                    // A listener of any other type, or a null one, gets no call, but the selection
                    // still moves.
                    when (val l = listener) {
                        is OptionSelectListener -> l.onOptionSelected(position)
                        is OnSizeSelectedListener -> l.onSizeSelected(position)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder =
        OptionHolder(inflater.inflate(R.layout.editor_setting_option_item, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        // Only the exact style string "white" gives black text; null or any other value gives
        // white text.
        val light = "white" == styleType
        holder.label.text = items[position].labelText
        holder.label.isSelected = position == selectedPosition
        val textColor = if (light) Color.BLACK else Color.WHITE
        holder.label.setTextColor(textColor)
        // Unchosen labels are dimmed to half opacity.
        holder.label.alpha = if (position == selectedPosition) 1f else 0.5f
    }
}
