/*
 * Shows background stickers as tiles one fifth of the screen wide, loads each image through Glide
 * according to its concrete type, and marks one tile as selected. selectItem stores the old and
 * new indexes and asks both rows to rebind. onBindViewHolder then sets the mark by comparing each
 * holder's position with the stored index. Taps are handled by StickerItemViewHolder, which
 * reports to host.
 */
package app.sticker.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.BackgroundDao
import app.list.DiffListAdapter
import app.sticker.CustomBackgroundSticker
import app.sticker.OutlineBackgroundSticker
import app.sticker.PlaceholderItem
import app.sticker.Sticker
import app.ui.deferred.MultiTypeDiffCallback
import com.bumptech.glide.Glide
import com.fenvaro.camera.makeup.sticker.StickerHost
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView

class StickerAdapter(
    context: Context,
    val host: StickerHost?
) : DiffListAdapter<Sticker, StickerItemViewHolder>(MultiTypeDiffCallback(1)) {
    private val requestManager = Glide.with(context)
    private var previousSelected: Int = -1
    /**
     * -1 stands for no selection, both here and in previousSelected.
     */
    private var selectedPosition: Int = -1
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Integer division: on a 1080-pixel-wide screen each tile is 216 pixels wide, so five fit
     * across.
     */
    private val itemWidth: Int = context.resources.displayMetrics.widthPixels / 5

    fun selectItem(item: Sticker?) {
        previousSelected = selectedPosition
        selectedPosition = item?.let {
            // Items are matched by equals and the first equal item wins. A null item, or one
            // missing from the list, leaves the index at -1.
            currentList.indexOfFirst { it == item }
        } ?: -1
        // Both the old and the new row are rebound, so the mark leaves one tile and appears on the
        // other.
        notifyItemChanged(previousSelected)
        notifyItemChanged(selectedPosition)
    }

    override fun onBindViewHolder(
        holder: StickerItemViewHolder,
        position: Int
    ) {
        val sticker = getItem(position)
        val binding = holder.binding
        when (sticker) {
            is PlaceholderItem -> {
                // A placeholder always shows the same fixed drawable resource.
                holder.adapter.requestManager.load(2131755280).into(binding.image)
            }

            is CustomBackgroundSticker -> {
                // The custom background is loaded from its URI and decoded as a Drawable.
                holder.adapter.requestManager.`as`(Drawable::class.java).load(sticker.customBgUri).into(binding.image)
            }
            is OutlineBackgroundSticker -> {
                holder.adapter.requestManager.load(sticker.iconRes).into(binding.image)
            }
            else -> throw NoWhenBranchMatchedException()
        }

        // The mark is on only for the row whose position equals the stored selection index; every
        // other row is explicitly cleared, so recycled views carry no stale mark.
        binding.selectionMark.isSelected = holder.adapter.selectedPosition == holder.bindingAdapterPosition
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StickerItemViewHolder {
        val view = inflater.inflate(2131558760, parent, false)
        // missingId is advanced only after the image view is found, so the exception names the
        // first required child that is absent.
        var missingId = 2131363888
        val image = ViewBindings.findChildViewById<ShapeableImageView>(view, 2131363888)
        if (image != null) {
            missingId = 2131363889
            val selectionMark = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131363889)
            if (selectionMark != null) {
                val root = view as ConstraintLayout
                val binding = BackgroundDao(root, 5, image, selectionMark)
                // Inflating against the parent gives the root layout params, whose width is then
                // narrowed to itemWidth.
                root.layoutParams.width = itemWidth
                return StickerItemViewHolder(this, binding)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
