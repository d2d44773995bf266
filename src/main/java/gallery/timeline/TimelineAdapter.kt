/*
 * Adds three row kinds to MediaAdapter for a timeline list: group title rows, a header row and a
 * loading row. Every other item goes back to the base adapter. getItemViewType maps each item
 * class to a code, onCreateViewHolder inflates the layout for that code, and onBindViewHolder
 * fills the holder from the item, so the three codes must stay the same in both methods. At bind
 * time, group rows read their selection state from the fragments reached through holderListener
 * and mCheckDayListener.
 */
package gallery.timeline

import com.fenvaro.camera.makeup.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.p_2
import androidx.media3.transformer.W_2
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.utils.g_2
import app.ui.deferred.MediaAdapter
import app.gallery.adapter.LoadingViewHolder
import gallery.LoadingItem
import gallery.HeaderItem
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import com.fenvaro.photos.gallery.simple.ui.media.MediaDiffListener
import com.fenvaro.photos.gallery.simple.ui.media.MediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.photos.ItemTapCallback
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment

/**
 * galleryRef and headerTapCallback may be null; TimelineClickListener reads both and does nothing
 * on a click when the one it needs is null.
 */
class TimelineAdapter(
    val layoutInflater: LayoutInflater,
    val mCheckDayListener: g_2,
    differListener: MediaDiffListener,
    holderListener: W_2,
    val galleryRef: p_2?,
    val headerTapCallback: ItemTapCallback?
) : MediaAdapter(layoutInflater, differListener, holderListener) {

    /**
     * Codes 1, 2 and 19 are the ones onCreateViewHolder switches on. If the base adapter returned
     * one of them for another item, a timeline holder would be built for that item.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is TimeLineGroupItem -> 1
            is HeaderItem -> 2
            is LoadingItem -> 19
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is TimelineGroupViewHolder && item is TimeLineGroupItem) {
            // titleType 0 and 1 pick the stored titles. Any other value shows the favorite string,
            // then the hidden string, then defaultTitle; favorite wins when both flags are set.
            val title = when (item.titleType) {
                0 -> item.primaryTitle
                1 -> item.secondaryTitle
                else -> when {
                    item.isFavorite -> holder.itemView.context.getString(fenvaro.lib.gallery.R.string.gallery_favorite)
                    item.isHidden -> holder.itemView.context.getString(fenvaro.lib.gallery.R.string.gallery_hidden)
                    else -> item.defaultTitle
                }
            }
            holder.titleView.text = title
            // holderListener's b must be a MediaFragment or the cast throws. Selection mode is
            // read on every bind, so rebinding after the mode changes shows or hides the selector.
            val cab = ((holderListener as W_2).b as MediaFragment).isSelectMode()
            val selector = holder.selectView
            if (cab) {
                // Selected only when every item of the group is selected
                val frag = mCheckDayListener.b as PhotosFragment
                // Looks up the group's selected items by the key for the fragment's current
                // groupType. With no entry, g is null and the comparison is false. For example, 5
                // of 5 selected marks the selector, but 4 of 5 does not.
                val g = frag.selectedGroups[item.groupKey(frag.groupType)]
                selector.isSelected = g?.size == item.mediaCount
                selector.visibility = View.VISIBLE
            } else {
                selector.visibility = View.GONE
            }
        } else if (holder is TimelineHeaderViewHolder && item is HeaderItem) {
            // header_text takes primaryValue and secondaryValue as format arguments, in that
            // order.
            holder.titleView.text = holder.titleView.context.getString(
                R.string.header_text, item.primaryValue, item.secondaryValue
            )
            holder.toggleView.visibility = if (item.showToggle) View.VISIBLE else View.GONE
        } else {
            // Any holder and item pair that does not match falls through here, including a group
            // holder bound to a non-group item.
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = layoutInflater
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.item_timeline_group, parent, false)
                TimelineGroupViewHolder(this, view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.item_timeline_header, parent, false)
                TimelineHeaderViewHolder(this, view)
            }
            19 -> {
                val view = inflater.inflate(
                    fenvaro.lib.gallery.R.layout.item_loading, parent, false
                )
                val holder = LoadingViewHolder(view)
                // Tapping anywhere on the loading row uses mode 0, which runs headerTapCallback.
                view.setOnClickListener(TimelineClickListener(this, 0))
                holder
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }
}
