/*
 * Supplies DiffUtil item callbacks for many lists from one class: type picks the item class to
 * cast to and decides which fields count as identity and which count as content. DiffUtil calls
 * areItemsTheSame first and calls areContentsTheSame only for pairs it has matched. A matched pair
 * whose contents differ is then passed to getChangePayload. Each list must hold only items of its
 * type's class, or the casts throw.
 */
package app.ui.deferred

import androidx.recyclerview.widget.DiffUtil

import gallery.GalleryItem
import gallery.LoadingItem
import gallery.ProgressItem
import gallery.DateHeaderItem
import gallery.HeaderItem

import app.sticker.PlaceholderItem
import app.sticker.Sticker
import app.sticker.CustomBackgroundSticker
import app.sticker.GenericSticker
import app.sticker.OutlineBackgroundSticker

import menu.MenuEntry
import text.TextItem

import app.filter2.LookLayer
import app.filter2.FilterBean
import app.filter2.LookBean
import app.filter2.MakeupBean
import app.filter2.MakeupClassBean

import com.fenvaro.camera.makeup.domain.data.StickerCategory
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem

/**
 * In every method, type values not listed, including all values above 13, fall to the
 * MakeupClassBean branch.
 */
class MultiTypeDiffCallback(@JvmField val type: Int) :
    DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (type) {
            // Media items match by equality, and timeline groups match by key plus group type. Any
            // two progress items always match, and any other pair matches only when both are
            // HeaderItem.
            0 -> {
                val old = oldItem as GalleryItem
                val new = newItem as GalleryItem
                if (old is MediaItem && new is MediaItem) {
                    old == new
                } else if (old is TimeLineGroupItem && new is TimeLineGroupItem) {
                    old.itemKey() == new.itemKey() && old.groupType == new.groupType
                } else if (old is ProgressItem && new is ProgressItem) {
                    true
                } else {
                    old is HeaderItem && new is HeaderItem
                }
            }
            // Type 1 matches by equals alone; the sticker-subclass checks come later in
            // areContentsTheSame.
            1 -> oldItem.equals(newItem)
            2 -> (oldItem as GenericSticker) == (newItem as GenericSticker)
            3 -> (oldItem as GenericSticker) == (newItem as GenericSticker)
            4 -> (oldItem as StickerCategory) == (newItem as StickerCategory)
            5 -> (oldItem as TextItem) == (newItem as TextItem)
            6 -> (oldItem as GenericSticker) == (newItem as GenericSticker)
            // Types 7 and 10 report every pair as the same item, so identity never tells two rows
            // apart and the content check alone decides whether a row is rebound.
            7 -> true
            8 -> (oldItem as LookBean).name == (newItem as LookBean).name
            // A LookLayer's identity is its intensity, while its content compares key, so a layer
            // whose intensity changed counts as a different item.
            9 -> (oldItem as LookLayer).intensity == (newItem as LookLayer).intensity
            10 -> true
            11 -> (oldItem as LookBean).name == (newItem as LookBean).name
            12 -> (oldItem as MakeupBean) == (newItem as MakeupBean)
            13 -> (oldItem as MakeupBean) == (newItem as MakeupBean)
            else -> (oldItem as MakeupClassBean) == (newItem as MakeupClassBean)
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        when (type) {
            // Only the listed same-class pairs can report unchanged contents, and any mixed pair
            // returns false and is rebound. Media compares only dateModified, so a media item
            // whose other fields changed but whose dateModified did not is not rebound.
            0 -> {
                val old = oldItem as GalleryItem
                val new = newItem as GalleryItem
                when {
                    old is MediaItem && new is MediaItem -> {
                        return old.dateModified == new.dateModified
                    }
                    old is TimeLineGroupItem && new is TimeLineGroupItem -> {
                        return old.itemKey() == new.itemKey() && old.groupType == new.groupType &&
                                old.title == new.title && old.subtitle == new.subtitle &&
                                old.dateLabel == new.dateLabel && old.countLabel == new.countLabel
                    }
                    old is ProgressItem && new is ProgressItem -> {
                        return old.progress == new.progress && old.max == new.max
                    }
                    old is DateHeaderItem && new is DateHeaderItem -> {
                        return old.selected == new.selected
                    }
                    old is HeaderItem && new is HeaderItem -> {
                        return true
                    }
                    old is LoadingItem && new is LoadingItem -> {
                        return true
                    }
                }
                return false
            }
            1 -> {
                val old = oldItem as Sticker
                val new = newItem as Sticker
                // Outline stickers are unchanged when their stickerId matches, custom backgrounds
                // when their customBgUri matches, and placeholders always. A failed id check falls
                // through to the later checks, which cannot pass, and ends in false.
                if (old is OutlineBackgroundSticker && new is OutlineBackgroundSticker) {
                    val oldOutline = old as OutlineBackgroundSticker
                    val newOutline = new as OutlineBackgroundSticker
                    if (oldOutline.stickerId == newOutline.stickerId) return true
                }
                if (old is CustomBackgroundSticker && new is CustomBackgroundSticker) {
                    val oldCustom = old as CustomBackgroundSticker
                    val newCustom = new as CustomBackgroundSticker
                    if (oldCustom.customBgUri == newCustom.customBgUri) return true
                }
                if (old is PlaceholderItem && new is PlaceholderItem) {
                    return true
                }
                return false
            }
            2 -> return (oldItem as GenericSticker).stickerId == (newItem as GenericSticker).stickerId

            3 -> return (oldItem as GenericSticker).stickerId == (newItem as GenericSticker).stickerId
            4 -> return (oldItem as StickerCategory).name == (newItem as StickerCategory).name // Dùng name làm ID
            5 -> return (oldItem as TextItem) == (newItem as TextItem)
            6 -> return (oldItem as GenericSticker).stickerId == (newItem as GenericSticker).stickerId
            // Menu entries compare by full equality, unlike most types here, which compare a
            // single key or id field.
            7 -> return oldItem as MenuEntry == newItem as MenuEntry
            8 -> return (oldItem as LookBean).key == (newItem as LookBean).key
            9 -> return (oldItem as LookLayer).key == (newItem as LookLayer).key
            10 -> return (oldItem as FilterBean).name == (newItem as FilterBean).name
            11 -> return (oldItem as LookBean).key == (newItem as LookBean).key
            12 -> return (oldItem as MakeupBean).key == (newItem as MakeupBean).key
            13 -> return (oldItem as MakeupBean).key == (newItem as MakeupBean).key
            else -> {
                return (oldItem as MakeupClassBean).key == (newItem as MakeupClassBean).key
            }
        }
    }

    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        when (type) {
            // For type 11, a changed name yields the title_changed payload. Every other type uses
            // the base implementation, which returns null, so DiffUtil rebinds that row in full.
            11 -> {
                return if ((oldItem as LookBean).name != (newItem as LookBean).name) {
                    "title_changed"
                } else {
                    null
                }
            }
            else -> return super.getChangePayload(oldItem, newItem)
        }
    }
}
