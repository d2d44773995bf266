/*
 * Binds one album row on top of AlbumViewHolder's shared views: bindExtra sets the lock and type
 * badges, picks a thumbnail for albums without a cover, and applies the selection state it reads
 * from AlbumCallback. RecyclerView reuses holders, so every branch sets each visibility, enabled
 * flag and alpha it can change, and nothing from a previous album survives a rebind. The check
 * icon starts on the unselected image, and setSelected switches its state.
 */
package app.album

import com.fenvaro.camera.makeup.R
import app.album.adapter.AlbumViewHolder
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import callback.AlbumCallback
import com.fenvaro.photos.gallery.data.bean.AlbumItem

class AlbumItemViewHolder(itemView: View, albumCallback: AlbumCallback) :
    AlbumViewHolder(itemView, albumCallback) {
    @JvmField
    val callback: AlbumCallback = albumCallback

    @JvmField
    val icon: AppCompatImageView = itemView.findViewById(R.id.gmadapter_item_album_check)

    @JvmField
    val imageView: ImageView = itemView.findViewById(R.id.gmadapter_item_album_check_bg)

    @JvmField
    val imageView2: AppCompatImageView =
        itemView.findViewById(R.id.gmadapter_item_album_type)

    @JvmField
    val imageView3: AppCompatImageView =
        itemView.findViewById(R.id.gmadapter_item_album_lock_icon)

    init {
        icon.setImageResource(R.drawable.common_unselect)
    }

    /**
     * drawableAttr is the fallback thumbnail, used when the album has no cover and its type has no
     * theme icon of its own.
     */
    override fun bindExtra(itemEntity: AlbumItem, drawableAttr: Drawable?) {
        val isPrivateItem = itemEntity.locked
        val lockVisibility = if (isPrivateItem) {
            View.VISIBLE
        } else {
            View.GONE
        }
        imageView3.setVisibility(lockVisibility)
        val position = itemEntity.albumType
        // Only album type 2 shows the type badge; every other type hides it.
        val typeVisibility = if (position == 2) {
            View.VISIBLE
        } else {
            View.GONE
        }
        imageView2.setVisibility(typeVisibility)
        val cover = itemEntity.cover
        // With a cover the count stays visible and the thumbnail is left to the shared binding;
        // without one, the branch below chooses the icon and, for some types, the count text.
        if (cover == null) {
            val countView = this.countView
            countView.setVisibility(View.VISIBLE)

            // Albums without a cover show an icon taken from a theme attribute
            val typeIcon: Drawable? = when (position) {
                3 -> {
                    val context = itemView.context
                    // Each typed array is recycled right after index 0 is read, because it is a
                    // pooled resource that must be released before the drawable is returned.
                    val typedArray = context.obtainStyledAttributes(intArrayOf(2130968628))
                    val attrDrawable = typedArray.getDrawable(0)
                    typedArray.recycle()
                    attrDrawable
                }

                4 -> {
                    val context = itemView.context
                    val typedArray = context.obtainStyledAttributes(intArrayOf(2130968631))
                    val attrDrawable = typedArray.getDrawable(0)
                    typedArray.recycle()
                    attrDrawable
                }

                5 -> {
                    // Type 5 also writes the album's count text, and type 8 below clears it; the
                    // other types keep whatever text the shared binding set.
                    countView.setText(itemEntity.countText)
                    val context = itemView.context
                    val typedArray = context.obtainStyledAttributes(intArrayOf(2130968629))
                    val attrDrawable = typedArray.getDrawable(0)
                    typedArray.recycle()
                    attrDrawable
                }

                8 -> {
                    countView.setText("")
                    val context = itemView.context
                    val typedArray = context.obtainStyledAttributes(intArrayOf(2130968630))
                    val attrDrawable = typedArray.getDrawable(0)
                    typedArray.recycle()
                    attrDrawable
                }

                18 -> {
                    val context = itemView.context
                    val typedArray = context.obtainStyledAttributes(intArrayOf(2130968627))
                    val attrDrawable = typedArray.getDrawable(0)
                    typedArray.recycle()
                    attrDrawable
                }

                else -> null
            }
            // Types other than 3, 4, 5, 8 and 18, or a theme attribute with no drawable, fall back
            // to drawableAttr.
            if (typeIcon != null) {
                this.thumbnailView.setImageDrawable(typeIcon)
            } else {
                this.thumbnailView.setImageDrawable(drawableAttr)
            }

            // For type 18 the count view shows the label instead, and a label equal to the literal
            // text "null" hides it: label "null" gives GONE, label "Trip" shows "Trip".
            if (position == 18) {
                val mediaEventItem = itemEntity.label
                if (TextUtils.equals(mediaEventItem, "null")) {
                    countView.setVisibility(View.GONE)
                } else {
                    countView.setVisibility(View.VISIBLE)
                    countView.setText(mediaEventItem)
                }
            }
        } else {
            this.countView.setVisibility(View.VISIBLE)
        }
        val isAllowed = itemEntity.selectable

        val menuItem: View = this.icon

        // The check icon is not clickable, so it does not take taps itself.
        menuItem.setClickable(false)

        val actionModeCallback: AlbumCallback = this.callback

        // In selection mode a selectable album shows the check and its highlight according to
        // isSelected, while an album that cannot be selected is disabled and dimmed to 40%
        // opacity.
        if (actionModeCallback.isSelectionMode()) {
            if (isAllowed) {
                menuItem.setVisibility(View.VISIBLE)
                val selected: Boolean = actionModeCallback.isSelected(itemEntity)
                menuItem.setSelected(selected)
                imageView.setVisibility(if (selected) View.VISIBLE else View.GONE)
                itemView.isEnabled = true
                itemView.alpha = 1.0f
            } else {
                menuItem.setVisibility(View.GONE)
                imageView.setVisibility(View.GONE)
                itemView.isEnabled = false
                itemView.alpha = 0.4f
            }
        } else {
            // Outside selection mode the check is hidden and cleared, so a recycled holder never
            // shows an old selection.
            menuItem.setVisibility(View.GONE)
            menuItem.setSelected(false)
            itemView.isEnabled = true
            itemView.alpha = 1.0f
            imageView.setVisibility(View.GONE)
        }
    }
}
