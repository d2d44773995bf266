/*
 * Handles taps on a makeup option row. It finds the tapped sub-option in the adapter's
 * MakeupClassBean, reports it to the adapter's listener, then moves the adapter's selectedIndex
 * and redraws the old and new rows. bean.selected is read only after the listener call has
 * returned.
 */
package app.makeup.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.ads.Zc_2
import com.google.android.gms.internal.consent_sdk.b_2
import app.collage.MakeupOptionAdapter
import app.filter2.MakeupClassBean
import app.filter2.MakeupSubOption
import app.filter2.SubOptionHost

class MakeupOptionHolder(val adapter: MakeupOptionAdapter, val binding: Zc_2) :
    RecyclerView.ViewHolder(binding.b as ConstraintLayout), View.OnClickListener {

    var coverage: b_2? = null

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // A position of -1 means the holder has no current adapter position, and such taps are
        // ignored.
        this.bindingAdapterPosition.takeIf { it != -1 }?.let { pos ->
            val lastSelected = adapter.selectedIndex
            val state: SubOptionHost = adapter.data as MakeupClassBean

            val bean = (state.delegate as List<MakeupSubOption>)[pos].apply {
                (adapter.listener as OptionListener).onSubOptionSelected(state, this)
            }

            // A sub-option that reports itself selected clears the highlight to -1 instead of
            // moving it to pos.
            val newIndex = if (bean.selected) -1 else pos
            adapter.selectedIndex = newIndex
            adapter.notifyItemChanged(lastSelected)
            adapter.notifyItemChanged(newIndex)
        }
    }

}
