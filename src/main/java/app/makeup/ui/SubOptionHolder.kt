/*
 * Handles taps on a sub-option circle. It passes the tapped option to the adapter's listener and
 * redraws the rows chosen before and after. host.cache is taken as the chosen option, and its
 * index is read once before and once after the listener call.
 */
package app.makeup.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.model.e_2
import com.fenvaro.camera.makeup.commonui.widget.SquareFrameLayout
import app.filter2.MakeupSubOption

/**
 * Each tap refreshes the old and the new row; when both indices are equal, one row is refreshed
 * twice.
 */
class SubOptionHolder(val adapter: SubOptionAdapter, val binding: e_2) :
RecyclerView.ViewHolder(binding.b as SquareFrameLayout), View.OnClickListener {

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        this.bindingAdapterPosition.takeIf { it != -1 }?.let {
            val host = adapter.makeupSubOptionHost

            // indexOf gives -1 when cache is null or not in the list.
            val cachedIdx = (host.delegate as List<MakeupSubOption>).indexOf(host.cache as MakeupSubOption?)

            val opt = (host.delegate as List<MakeupSubOption>)[it]

            adapter.listener.onSubOptionSelected(host, opt)

            // Read again after the listener call, so this index reflects whatever the listener
            // left in host.cache.
            val selectedIdx = (host.delegate as List<MakeupSubOption>).indexOf(host.cache as MakeupSubOption?)

            adapter.notifyItemChanged(cachedIdx)
            adapter.notifyItemChanged(selectedIdx)
        }
    }
}
