/*
 * Holds one sticker tile of StickerAdapter2 and turns its taps into item clicks. A free sticker
 * goes straight to StickerAdapter2.handleItemClick. A pro sticker wraps that same call in a kind-0
 * ActionDispatcher, which is handed on with the hosting StickerFragment's billing manager and
 * activity.
 */
package app.sticker.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiAdapter
import app.delegate.DelegatingHolder
import app.delegate.TaggedDelegate
import app.imagefilter.FilterStack
import app.sticker.GenericSticker
import com.fenvaro.camera.makeup.sticker.StickerFragment

class ImageItemViewHolder(
    val fragment: StickerAdapter2,
    val binding: FilterStack
) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
    var selectionOverlay: MultiAdapter? = null
    var request: DelegatingHolder? = null
    var target: TaggedDelegate? = null
    var loadingStubBinding: androidx.work.impl.model.c_2? = null

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val position = absoluteAdapterPosition
        // Rejects a holder that is no longer bound to a row.
        if (position < 0) {
            return
        }
        val adapter = fragment
        // Also rejects a position past the end of a list that shrank before the tap was handled.
        if (position >= adapter.currentList.size) {
            return
        }
        val sticker = adapter.currentList[absoluteAdapterPosition] as GenericSticker
        if (sticker.isPro) {
            // Pro stickers go through the unlock flow first
            val actionDispatcher = ActionDispatcher(0, adapter, this)
            val stickerFragment = adapter.adapterCallback.target as StickerFragment
            // If the fragment is no longer attached to an activity, the tap does nothing.
            stickerFragment.activity?.let {
                val manager = stickerFragment.inAppBillingAndAdsManager
                // The lambda defers the dispatcher, so handleItemClick runs only when it is called
                // back and then reads the holder's position at that time.
                com.bumptech.glide.d_2.k(manager, it, { actionDispatcher.invoke() }, 6)
            }
        } else {
            StickerAdapter2.handleItemClick(adapter, absoluteAdapterPosition)
        }
    }
}
