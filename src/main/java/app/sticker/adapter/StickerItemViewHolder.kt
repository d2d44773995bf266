/*
 * Turns a tap on a StickerAdapter tile into a call on that adapter's host. A placeholder tile
 * starts onPlaceholderSelected, and any other sticker is passed to the host view model's
 * selectItem. With no host, the tap does nothing.
 */
package app.sticker.adapter

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.binding.BackgroundDao
import app.sticker.PlaceholderItem
import kotlinx.coroutines.launch

class StickerItemViewHolder(
    val adapter: StickerAdapter,
    val binding: BackgroundDao
) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
    init {
        binding.root.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val position = bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val adapter = this.adapter
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val sticker = adapter.currentList[position]
        val host = adapter.host
        if (sticker is PlaceholderItem) {
            if (host != null) {
                // The call is a coroutine in the host's view lifecycle scope, so it is cancelled
                // once the host's view is destroyed.
                host.viewLifecycleOwner.lifecycleScope.launch {
                    host.onPlaceholderSelected()
                }
            }
        } else {
            if (host != null) {
                host.viewModel.selectItem(sticker)
            }
        }
    }
}
