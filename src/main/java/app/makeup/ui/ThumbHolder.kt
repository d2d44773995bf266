/*
 * Handles taps on a thumbnail. It stores the tapped bean in the adapter's state, reports it to the
 * listener, and moves selectedPosition to the tapped row.
 */
package app.makeup.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.model.c_2
import com.fenvaro.camera.makeup.commonui.widget.SquareFrameLayout

class ThumbHolder(val adapter: ThumbAdapter, val binding: c_2) :
    RecyclerView.ViewHolder(binding.a as SquareFrameLayout), View.OnClickListener {

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        this.bindingAdapterPosition.takeIf { it != -1 }?.let { pos ->
            val selection = adapter.currentList[pos]
            // When no state has been set, the bean is not stored, but the listener is still called
            // with a null state.
            adapter.state?.let {
                it.bean = selection
            }
            adapter.listener.onItemSelected(adapter.state, selection)
            val prev = adapter.selectedPosition
            adapter.selectedPosition = pos
            // Both the new and the old rows are redrawn; when prev equals pos, the same row is
            // refreshed twice.
            adapter.notifyItemChanged(pos)
            adapter.notifyItemChanged(prev)
        }
    }
}
