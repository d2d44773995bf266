/*
 * Shows each TitleInfo as centred text. The current tab takes a colour resource, and the others
 * are white or black by theme. A tap moves the highlight, then sets the fragment's current title.
 * For type 0 it also calls setTabType with the group name and hot flag, and finally calls the
 * fragment's onClick with its backgroundBackground view.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment
import host.EditorTheme
import models.TitleInfo

/**
 * The tab row of the cutout background panel (stencil groups, colours, pictures). A tap makes
 * the tab current in [listener], loads a stencil group's list and shows the tab's row.
 */
class TitleAdapter(private val context: Context, private val theme: EditorTheme) :
    RecyclerView.Adapter<TitleAdapter.Holder>() {
    val items: ArrayList<TitleInfo> = ArrayList()
    /**
     * Starts at 0, so the first tab is highlighted before any tap.
     */
    var selectedPosition = 0
    var previousPosition = 0
    var listener: CutoutBackgroundFragment? = null

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        /**
         * 12 dp sideways and half that vertically: at density 3.0 that is 36 px and 18 px.
         */
        val padding = (12 * parent.context.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding / 2, padding, padding / 2)
        text.gravity = Gravity.CENTER
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val title = items[position]
        holder.text.text = title.name
        // The DEFAULT theme uses white for unselected tabs, and every other theme uses black.
        val normal = if (theme == EditorTheme.DEFAULT) Color.WHITE else Color.BLACK
        holder.text.setTextColor(if (position == selectedPosition) context.getColor(2131099984) else normal)
        holder.text.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            previousPosition = selectedPosition
            selectedPosition = pos
            // Tapping the current tab again notifies the same row twice, which only redraws it.
            notifyItemChanged(previousPosition)
            notifyItemChanged(pos)
            // The highlight moves even without a listener; only the fragment steps are skipped.
            val fragment = listener ?: return@setOnClickListener
            val clicked = items[pos]
            fragment.mCurrentTitle = clicked
            // Only type 0 tabs load a stencil group; other types go straight to onClick.
            if (clicked.type == 0) {
                fragment.setTabType(clicked.groupName, clicked.isHot)
            }
            fragment.onClick(fragment.backgroundBackground)
        }
    }

    override fun getItemCount(): Int = items.size
}
