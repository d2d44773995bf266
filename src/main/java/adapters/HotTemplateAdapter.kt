/*
 * Shows each ShopItem as a padded text row of its file name. ListAdapter diffs every submitted
 * list with the callback below. A tap builds a ShopDetailLauncher from the fragment, the item and
 * the item's kind, then invokes it.
 */
package adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.camera.makeup.app.HomeFragment
import com.fenvaro.camera.makeup.app.ShopDetailLauncher
import shop.ShopItem

/** The home screen's hot templates; a tap opens the template in the shop's detail screen. */
class HotTemplateAdapter(private val fragment: HomeFragment) :
    ListAdapter<ShopItem, HotTemplateAdapter.Holder>(object : DiffUtil.ItemCallback<ShopItem>() {
        /**
         * fileName is the identity, so an item whose other fields changed is rebound in place
         * rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: ShopItem, newItem: ShopItem) = oldItem.fileName == newItem.fileName
        override fun areContentsTheSame(oldItem: ShopItem, newItem: ShopItem) = oldItem == newItem
    }) {

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply { setPadding(24, 24, 24, 24) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.view.text = item.fileName
        // The item is captured at bind time; a content change rebinds the row and replaces this
        // listener.
        holder.view.setOnClickListener { ShopDetailLauncher(fragment, item, item.kind).invoke() }
    }
}
