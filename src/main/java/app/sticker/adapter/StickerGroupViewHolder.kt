/*
 * Handles taps on StickerGroupAdapter rows, where row 0 is the delete header and later rows are
 * stickers. In normal mode (editMode 1) the header opens a confirmation dialog whose answers go
 * back to the StickerFragment2 host. A sticker tap in normal mode moves the selection and tells
 * the camera view model. In delete mode the header returns to normal mode, and a sticker tap
 * deletes that sticker on the IO dispatcher. The holder writes the adapter's public fields
 * directly and then asks for rebinds.
 */
package app.sticker.adapter

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MultiAdapter
import app.imagefilter.FilterStack
import app.sticker.GenericSticker
import com.fenvaro.camera.makeup.sticker.StickerDeleteTipDialog
import com.fenvaro.camera.makeup.sticker.StickerFragment2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StickerGroupViewHolder(
    val adapter: StickerGroupAdapter,
    val binding: FilterStack
) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
    var selectionOverlay: MultiAdapter? = null
    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val position = bindingAdapterPosition
        // A holder no longer bound to a row (a tap during the removal animation) is ignored.
        if (position == RecyclerView.NO_POSITION) return
        val adapter = this.adapter
        val fragment = adapter.fragment
        val list = adapter.currentList
        if (position == 0) {
            // The first item is the delete header
            if (adapter.editMode == 1) {
                // A size above 1 means there is at least one real sticker after the header. With
                // only the header, or with no host fragment, the tap does nothing.
                if (list.size > 1 && fragment != null) {
                    val stickerDeleteTipDialog = StickerDeleteTipDialog()
                    // The host fragment must be a StickerFragment2, or this cast throws.
                    val stickerFragment = fragment as StickerFragment2
                    val fragmentManager = stickerFragment.childFragmentManager
                    stickerDeleteTipDialog.onConfirm = { stickerFragment.onDeleteConfirmed() }
                    stickerDeleteTipDialog.onCancel = { stickerFragment.onDeleteCancelled() }
                    stickerDeleteTipDialog.show(fragmentManager, "StickerDeleteTip")
                }
            } else {
                adapter.editMode = 1
                // Every row is rebound, because the header icon and every delete badge depend on
                // editMode.
                adapter.notifyDataSetChanged()
            }
        } else {
            if (adapter.editMode == 1) {
                // Tapping the sticker that is already selected does nothing, so the view model is
                // not told twice.
                if (bindingAdapterPosition != adapter.selectedPosition) {
                    adapter.previousSelected = adapter.selectedPosition
                    adapter.selectedPosition = bindingAdapterPosition
                    adapter.notifyItemChanged(adapter.previousSelected)
                    adapter.notifyItemChanged(adapter.selectedPosition)

                    if (fragment != null) {
                        val sticker = list[bindingAdapterPosition] as GenericSticker
                        val stickerFragment = fragment as StickerFragment2
                        // The view model is told only while the fragment is attached and has a
                        // context.
                        if (stickerFragment.context != null) {
                            stickerFragment.cameraViewModel.selectSticker(sticker)
                        }
                    }
                }
            } else {
                // Deleting the last sticker leaves delete mode
                if (list.size == 2) {
                    // For example, [header, S] has size 2, so deleting S switches back to normal
                    // mode and rebinds row 0 so its icon changes, before the deletion starts.
                    adapter.editMode = 1
                    adapter.notifyItemChanged(0)
                }
                if (fragment != null) {
                    val sticker = list[position] as GenericSticker
                    val stickerFragment = fragment as StickerFragment2
                    // If the sticker being deleted is the current selection, the selection is
                    // cleared first so the view model no longer points at it.
                    val selected = stickerFragment.cameraViewModel.selection.value
                    if (selected == sticker) {
                        stickerFragment.cameraViewModel.selectSticker(null)
                    }

                    // Launched in the fragment's lifecycleScope, so the deletion is cancelled if
                    // the fragment is destroyed first. The row itself is not removed here.
                    stickerFragment.lifecycleScope.launch(Dispatchers.IO) {
                        stickerFragment.deleteSticker(sticker)
                    }
                }
            }
        }
    }
}
