// Stand-in for the other gallery app's thumbnail strip holder; read only by the thumbnail kind of
// DetailGlideListener, which nothing in this app constructs.
package viewholder

import android.view.View
import holder.BindingViewHolder
import items.ListItem

open class ThumbnailHolder(itemView: View) : BindingViewHolder(itemView), View.OnClickListener {
    /** How often the thumbnail load was retried. */
    @JvmField var retryCount = 0

    override fun bind(item: ListItem) {}

    override fun onClick(v: View) {}
}
