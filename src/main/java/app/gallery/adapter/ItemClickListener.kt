/*
 * Click handler for a slot holder, with behaviour picked by mode. Mode 0 empties the clicked slot
 * and deselects its item in the fragment's selection list. It also clears the fragment's slot that
 * holds an item with the same id, then refreshes both. Any other mode redraws the clicked position
 * unless the fragment already has a slot at that position. In both modes the fragment is reached
 * by casting the adapter's callback to W_2 and its b field to MediaSelectFragment.
 */
package app.gallery.adapter

import android.view.View
import androidx.media3.transformer.W_2
import com.fenvaro.photos.gallery.simple.ui.select.fragment.MediaSelectFragment

class ItemClickListener : View.OnClickListener {

    val mode: Int
    val adapter: MelriVanLoadHost
    val holder: SlotViewHolder

    constructor(adapter: MelriVanLoadHost, holder: SlotViewHolder, mode: Int) {
        this.mode = mode
        this.adapter = adapter
        this.holder = holder
    }

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val adapter = this.adapter
                val holder = this.holder
                // Returns with no change if the adapter has no slot at the holder's current
                // position or that slot holds no item.
                val slot = adapter.getSlot(holder.absoluteAdapterPosition) ?: return
                val item = slot.item ?: return
                holder.absoluteAdapterPosition
                val fragment = (adapter.callback as W_2).b as MediaSelectFragment
                fragment.mSelectListFragment.unselect(item)
                // Only the first slot whose item shares the id is cleared, since break stops after
                // one match.
                for (other in fragment.slots) {
                    val otherItem = other.item
                    if (otherItem != null && item.id == otherItem.id) {
                        other.item = null
                        break
                    }
                }
                fragment.refreshSlots()
                slot.item = null
                adapter.updateItem(holder.absoluteAdapterPosition)
            }
            else -> {
                val adapter = this.adapter
                val holder = this.holder
                val position = holder.absoluteAdapterPosition
                for (slot in ((adapter.callback as W_2).b as MediaSelectFragment).slots) {
                    // A fragment slot already at this position means nothing is redrawn.
                    if (slot.position == position) {
                        return
                    }
                }
                adapter.updateItem(holder.absoluteAdapterPosition)
            }
        }
    }
}
