package adapter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.view.LayoutsFragment

/**
 * The layout-type tabs of the layouts panel (poster, collage, free, splicing): one text tab per
 * string id in [items]. A tap marks the tab checked and passes the tab view, tagged with its
 * position, to [itemClickListener]; the layouts panel switches to that layout type. [enabled] is false while only one layout type applies.
 */
class LayoutTabAdapter(private val context: Context, @JvmField val enabled: Boolean) :
    RecyclerView.Adapter<LayoutTabAdapter.TabHolder>() {

    @JvmField var items: MutableList<Int>? = ArrayList()
    @JvmField var checkPosition = 0
    @JvmField var lastCheckPosition = 0
    @JvmField var itemClickListener: View.OnClickListener? = null

    class TabHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder {
        val title = TextView(context)
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        title.setPadding(padding, padding / 2, padding, padding / 2)
        title.gravity = Gravity.CENTER
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        title.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return TabHolder(title)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        holder.title.setText(items!![position])
        holder.title.isSelected = position == checkPosition
        holder.title.alpha = if (position == checkPosition) 1f else 0.6f
        holder.title.isEnabled = enabled
        holder.title.tag = position
        holder.title.setOnClickListener { view ->
            val current = holder.bindingAdapterPosition
            if (current == RecyclerView.NO_POSITION) return@setOnClickListener
            val listener = itemClickListener
            if (listener is LayoutsFragment) {
                // The tab position is the layout type; the panel moves the check mark itself.
                if (listener.layoutType != current) {
                    listener.layoutType = current
                    listener.showLayoutContent(false)
                }
                return@setOnClickListener
            }
            lastCheckPosition = checkPosition
            checkPosition = current
            notifyItemChanged(lastCheckPosition)
            notifyItemChanged(checkPosition)
            view.tag = current
            listener?.onClick(view)
        }
    }
}
