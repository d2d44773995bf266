package items

/** One row of a list bound by a [holder.BindingViewHolder]. */
interface ListItem
