package holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import items.ListItem

/** A holder that binds one [ListItem] (binding may be posted until the view is attached). */
abstract class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: ListItem)
}
