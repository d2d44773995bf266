// Stand-ins for the other gallery app's slot picker (its adapter host and slot row holder), reached
// only from app.gallery.adapter.ItemClickListener, which nothing in the app constructs.
package app.gallery.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.simple.ui.select.fragment.MediaSelectFragment

/** The slot list's adapter: its slots, the owner's callback and a row refresh. */
open class MelriVanLoadHost(@JvmField val callback: Any?) {
    @JvmField val slots = ArrayList<MediaSelectFragment.Slot>()

    open fun getSlot(position: Int): MediaSelectFragment.Slot? = slots.getOrNull(position)

    open fun updateItem(position: Int) {}
}

/** A row of the slot list. */
class SlotViewHolder(view: View) : RecyclerView.ViewHolder(view)
