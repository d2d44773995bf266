// Stand-in for the other camera app's option list of the makeup slide screen. Only kinds 14 and
// 15 of androidx.datastore.core.z_2, which nothing in this app constructs, build it: a list of the
// item's options, one plain view each.
package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.MakeupItem

open class OptionAdapter(
    @JvmField val context: Context,
    @JvmField val item: MakeupItem,
    @JvmField val onOptionClick: Any?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = item.options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
