/*
 * Forwards taps on an effect row to its adapter. A tap on the delete button asks the host to
 * confirm deletion, and any other tap goes to onItemClicked. A long press on a custom look also
 * asks for confirmation.
 */
package app.makeup.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.filter2.LookBean
import app.imagefilter.FilterStack
import app.util3.MelriVanLoadHost
import com.fenvaro.camera.makeup.R

class EffectViewHolder(
    val adapter: EffectAdapter,
    val binding: FilterStack
) : RecyclerView.ViewHolder(binding.root), View.OnClickListener, View.OnLongClickListener {
    var item: LookBean? = null
    var downloadingBinding: MelriVanLoadHost? = null

    init {
        itemView.setOnClickListener(this)
        itemView.setOnLongClickListener(this)
        binding.deleteButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val adapterPosition = bindingAdapterPosition
        val itemPosition = absoluteAdapterPosition
        // The positions are -1 when the holder is not bound to an adapter slot, and in that case
        // the tap is dropped.
        if (v.id == R.id.delete && adapterPosition != -1) {
            val item = adapter.getItem(adapterPosition) as LookBean
            adapter.callback.showConfirmDialog(item)
            return
        }
        if (adapterPosition != -1 && itemPosition != -1) {
            adapter.onItemClicked(adapterPosition, itemPosition)
        }
    }

    override fun onLongClick(v: View): Boolean {
        val adapterPosition = bindingAdapterPosition
        // Returns true, consuming the long press, only for custom looks, so other rows fall
        // through to normal handling.
        return if (item?.isCustom == true && adapterPosition != -1) {
            val item = adapter.getItem(adapterPosition) as LookBean
            adapter.callback.showConfirmDialog(item)
            true
        } else {
            false
        }
    }
}
