/*
 * Lists the user's stickers behind a fixed first tile that switches delete mode, with tiles one
 * fifth of the screen wide. submitList always puts a filler entry at index 0, so row 0 is the
 * header and stickers start at row 1; both the bind code and StickerGroupViewHolder rely on that
 * offset. editMode, selectedPosition and previousSelected are public fields that
 * StickerGroupViewHolder changes directly before it requests rebinds. Icons are loaded lazily
 * through one shared Glide request manager.
 */
package app.sticker.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import app.adapter.MultiAdapter
import app.imagefilter.FilterStack
import app.list.DiffListAdapter
import app.sticker.GenericSticker
import app.ui.deferred.MultiTypeDiffCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy

class StickerGroupAdapter(
    val context: Context,
    val fragment: Fragment?
) : DiffListAdapter<GenericSticker, StickerGroupViewHolder>(DIFF_CALLBACK) {
    companion object {
        val DIFF_CALLBACK = MultiTypeDiffCallback(2)
    }
    private val inflater = LayoutInflater.from(context)
    private val itemWidth: Int = context.resources.displayMetrics.widthPixels / 5

    var previousSelected: Int = -1
    var selectedPosition: Int = -1

    // 1 is the normal mode; any other value shows the delete badges
    var editMode: Int = 1

    /**
     * Puts the delete header item in front of the given stickers before submitting them.
     */
    override fun submitList(list: List<GenericSticker>?) {
        // Builds a fresh list on each call, so the header is never added twice across submissions.
        val currentList = ArrayList<GenericSticker>()
        // The filler only holds the slot, because row 0 is bound from fixed resources and never
        // reads these fields.
        currentList.add(0, GenericSticker(-1, "", "", "", null, "", "", "", false, -1, 0, 0, false))
        // A null list throws NullPointerException here. An empty list yields a list holding only
        // the header.
        currentList.addAll(list!!)
        super.submitList(currentList)
    }

    fun selectItem(item: GenericSticker?) {
        previousSelected = selectedPosition
        selectedPosition = item?.let {
            // Matched by stickerId rather than by equals, so another instance carrying the same id
            // still finds its row; an unknown or null item gives -1.
            currentList.indexOfFirst { it.stickerId == item.stickerId }
        } ?: -1
        notifyItemChanged(previousSelected)
        notifyItemChanged(selectedPosition)
    }

    private val requestManager: RequestManager by lazy {
        Glide.with(context)
    }

    override fun onBindViewHolder(
        holder: StickerGroupViewHolder,
        position: Int
    ) {
        val adapter = holder.adapter
        val binding = holder.binding
        // Row 0 shows one icon in normal mode and another in delete mode, and never shows a delete
        // badge.
        if (position == 0) {
            binding.root.visibility = View.VISIBLE
            binding.image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding.image.setImageResource(
                if (adapter.editMode == 1) {
                    2131755283
                } else {
                    2131755286
                }
            )
            binding.deleteIcon.visibility = View.GONE
        } else if (position in 1..< adapter.currentList.size) {
            binding.root.visibility = View.VISIBLE
            val sticker = adapter.getItem(position)
            // Disk caching is off, so each bind reads the icon from its path again. A failed load
            // shows a fixed error image.
            adapter.requestManager
                .`as`(Drawable::class.java)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(2131755287)
                .load(sticker.iconPath)
                .into(binding.image)

            val isSelected = position == adapter.selectedPosition
            // The overlay is inflated from its stub only the first time this holder shows the
            // selected row, and is then kept on the holder. A holder that is never selected never
            // creates one.
            if (isSelected && holder.selectionOverlay == null) {
                val view = binding.selectionStub.inflate() ?: throw NullPointerException("rootView")
                holder.selectionOverlay = MultiAdapter(view as AppCompatImageView, 21)
            }
            // Runs on every bind, so a recycled holder's overlay is cleared when it now shows an
            // unselected row.
            holder.selectionOverlay?.let {
                (it.target as AppCompatImageView).isSelected = isSelected
            }
            // Sticker rows show the delete badge only when editMode is not 1.
            if (adapter.editMode == 1) {
                binding.deleteIcon.visibility = View.GONE
            } else {
                binding.deleteIcon.setImageResource(2131755284)
                binding.deleteIcon.visibility = View.VISIBLE
            }
        } else {
            // A position outside the list hides the tile but keeps its space in the layout.
            binding.root.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StickerGroupViewHolder {
        val binding = FilterStack.inflate(
            inflater, parent)
        // Each tile gets the same fixed width, one fifth of the screen.
        binding.root.layoutParams.width = itemWidth
        return StickerGroupViewHolder(this, binding)
    }
}
