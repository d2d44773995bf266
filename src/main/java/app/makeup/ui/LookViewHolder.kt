package app.makeup.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import databinding.LookItemBinding

/**
 * A filter tile of LookAdapter. A tap selects the item; positions of -1, from items that were
 * removed or are not laid out yet, are ignored.
 */
class LookViewHolder(
    val adapter: LookAdapter,
    val binding: LookItemBinding
) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val adapterPosition = bindingAdapterPosition
        val itemPosition = absoluteAdapterPosition
        if (adapterPosition != -1 && itemPosition != -1) {
            adapter.onItemClicked(adapterPosition, itemPosition)
        }
    }
}
