/*
 * Handles taps on a makeup choice row by toggling the adapter's single selection. Tapping an
 * enabled item clears the selection, and tapping any other item selects it; the listener is told
 * in both cases.
 */
package app.makeup.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.filter2.MakeupBean
import com.google.android.gms.internal.ads.Zc_2
import com.google.android.gms.internal.consent_sdk.b_2

class ChoiceViewHolder(
    val adapter: MakeupAdapter,
    val binding: Zc_2
) : RecyclerView.ViewHolder(binding.b as View), View.OnClickListener {
    var coverage: b_2? = null

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        val adapter = adapter
        val itemPosition = absoluteAdapterPosition
        // The position is -1 when the holder has no adapter position, for example while it is
        // being removed, so the tap is ignored.
        if (itemPosition != -1) {

            val item = adapter.currentList[itemPosition] as MakeupBean

            val oldSelectedPosition = adapter.selectedPosition

            if (item.enabled) {
                adapter.state?.bean = null
                adapter.selectedPosition = -1
            } else {
                adapter.state?.bean = item
                adapter.selectedPosition = itemPosition
            }
            adapter.listener?.onMakeupChanged(adapter.state, item)
            // Both the tapped row and the previously selected row are redrawn, so the old
            // highlight goes away.
            adapter.notifyItemChanged(itemPosition)
            adapter.notifyItemChanged(oldSelectedPosition)
        }
    }
}
