// Stand-in for a screen of the makeup editor; only androidx.work.impl.constraints.m_2 kinds 1-9,
// which nothing in this app constructs, use it: just the members they call.
package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.MakeupCategory

class MakeupItemAdapter(@JvmField val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField var selectedPosition: Int = -1
    @JvmField var category: MakeupCategory? = null
    @JvmField var listener: Any? = null
    private var items: List<MakeupCategory.Entry> = emptyList()

    fun setItems(list: List<MakeupCategory.Entry>?) {
        items = list ?: emptyList()
    }

    override fun getItemCount(): Int = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View(parent.context)) {}
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
