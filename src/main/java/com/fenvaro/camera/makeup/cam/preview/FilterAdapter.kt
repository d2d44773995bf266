/*
 * Shows filter icons in a list with one selected row and, on selection, updates the makeup screen.
 * A holder's click calls selectPosition, which stores the index and rebinds the old and new rows
 * so onBindViewHolder moves the selected state. When host is set, it also sends an index to the
 * fragment's controller, swaps the preview and overlay images and may resize the bottom view.
 */
package com.fenvaro.camera.makeup.cam.preview

import app.list.DiffListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.model.e_2
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.cam.base.launchSetState
import app.ui.deferred.MultiTypeDiffCallback
import kotlinx.coroutines.launch
import model.FilterItem

class FilterAdapter(
    val host: androidx.appcompat.widget.p_2?,
) :
    DiffListAdapter<FilterItem, FilterViewHolder>(MultiTypeDiffCallback(5)) {

    /**
     * -1 means nothing is selected; onBindViewHolder compares each holder's position against it.
     */
    var selectedPosition = -1

    fun getSelectedItem(): FilterItem? {
        // getOrNull returns null for -1 or any index past the end instead of throwing.
        return currentList.getOrNull(selectedPosition)
    }

    fun selectPosition(position: Int) {
        // Holders no longer in the list report NO_POSITION; such clicks are ignored.
        if (position == RecyclerView.NO_POSITION) return
        val lastPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(lastPosition)
        notifyItemChanged(selectedPosition)
        host?.run {
            val item = getItem(position)
            val fragment = b as MakeupFragment
            val binding = fragment.viewBinding
            val makeupController = fragment.controller.value
            // Position 0 without a purchase sends index 1 to the controller; e.g. position 0
            // unpurchased gives 1, while position 3 gives 3 either way.
            val index = when (position == 0 && !fragment.billingManager().isPurchased()) {
                true -> 1
                else -> position
            }
            makeupController.viewModelScope.launch {
                makeupController.launchSetState(index)
            }
            binding.previewImage.apply {
                val resId = item.imageRes
                setImageResource(resId)
                // The overlay follows the kind's ordinal: cleared, left as it is, or set to the item's image
                when (item.kind.ordinal) {
                    0 -> binding.overlayImage.setImageResource(0)

                    2 -> {}

                    else -> binding.overlayImage.setImageResource(resId)
                }
                // Heights hold only after layout with none pending; otherwise a listener waits for
                // the next layout change.
                if (isLaidOut && !isLayoutRequested) {
                    val last =
                        binding.root.height - binding.bottomView.height - ((binding.bottomView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                    val top =
                        binding.topView.run { height + ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) }
                    val bottom =
                        binding.root.height - top - height - ((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                    // Example: root 2000, bottom view 300 with margin 20 gives last 1680; top view
                    // 1700 and preview 200 give top 1700 and bottom 100, so the bottom view is
                    // posted a height of 100.
                    if (top > last) {
                        binding.bottomView.post {
                            binding.bottomView.layoutParams =
                                binding.bottomView.layoutParams.apply { height = bottom }
                        }
                    }
                } else addOnLayoutChangeListener(androidx.appcompat.widget.O0_2(binding, 4))
            }
        }
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        val item = getItem(position) ?: return
        val binding = holder.binding
        (binding.c as AppCompatImageView).apply {
            val resId = item.iconRes
            setImageResource(resId)
            isSelected = holder.absoluteAdapterPosition == holder.host.selectedPosition
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.filter_item, parent, false) ?: throw NullPointerException("rootView")
        val imageView = view as AppCompatImageView
        return FilterViewHolder(this, e_2(23, imageView, imageView))
    }
}
