/*
 * Binds look items into effect rows and keeps an optional shared selection tracker in sync with
 * taps. On creation the adapter registers itself in the tracker's providers map under a random
 * key, and also as an observer. Clicks reach onSelectionStateChanged, which records the clicked
 * look under that key, and each row compares itself to the tracker's current selection when it is
 * bound. Rows show a thumbnail and a tinted title, a delete button for custom looks, a remote
 * badge, and a lazily inflated downloading overlay driven by the look's makeup state. Lookups and
 * sameness checks identify items by their key.
 */
package app.makeup.ui

import android.view.View
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.filter2.LookBean
import app.imagefilter.FilterStack
import app.ui.deferred.MultiTypeDiffCallback
import app.util3.MelriVanLoadHost
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.app.ViewHelper
import com.fenvaro.camera.makeup.core.MakeupState
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import selection.EglCore
import java.util.UUID

class EffectAdapter(
    callback: ViewHelper,
    val selectionTracker: EglCore?
) : BaseSelectAdapter(
    callback,
    DIFF_CALLBACK
), MeasureHeightsTask, SelectionObserver {

    /**
     * Unique per adapter instance, so the tracker can tell which adapter made the current
     * selection.
     */
    val trackerKey = UUID.randomUUID().toString()

    init {
        // The tracker is optional, and without one no row ever shows the selected mark.
        if (selectionTracker != null) {
            selectionTracker.providers[trackerKey] = this
        }
        selectionTracker?.observers?.add(this)
    }

    companion object {
        val DIFF_CALLBACK = MultiTypeDiffCallback(11)

        /**
         * Cycled by position for custom looks. The values are written as Long literals and
         * narrowed with toInt where they are used, which keeps the low 32 bits as the colour int.
         */
        val TINT_COLORS = longArrayOf(4293307564L, 4294693524L, 4290101413L, 4286824405L, 4291935728L)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as EffectViewHolder
        bindItem(viewHolder, position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val viewHolder = holder as EffectViewHolder
        // An empty payload list means a full rebind. Otherwise only the title_changed payload is
        // handled, and any other payload leaves the row untouched.
        if (payloads.isEmpty()) {
            bindItem(viewHolder, position)
            return
        }
        for (l in payloads) {
            if (l == "title_changed") {
                val item = getItem(position) as LookBean
                viewHolder.item = item
                if (item.resourceId != 0) {
                    viewHolder.binding.title.setText(item.resourceId)
                } else {
                    viewHolder.binding.title.text = item.name
                }
            }
        }
    }

    /**
     * Linear scan comparing keys, so a different object with the same key counts as found. Returns
     * -1 when no row matches.
     */
    override fun indexOfKey(key: Any): Int {
        val item = key as LookBean
        currentList.forEachIndexed { index, filterBean ->
            if ((filterBean as LookBean).key == item.key) return index
        }
        return -1
    }

    override fun notifyKeyChanged(key: Any) {
        val item = key as LookBean
        val index = currentList.indexOfFirst {
            (it as LookBean).key == item.key
        }
        if (index > -1) {
            notifyItemChanged(index)
        }
    }

    override fun isSameItem(a: Any, b: Any): Boolean {
        val i1 = a as LookBean
        val i2 = b as LookBean
        return i1.key == i2.key
    }

    /**
     * The outcome is not consulted: every click, including one with outcome NOTHING, marks the
     * item as selected under this adapter's key.
     */
    override fun onSelectionStateChanged(
        key: Any,
        state: AspectRatioListFragment
    ) {
        val item = key as LookBean
        selectionTracker?.select(item, trackerKey)
    }

    fun bindItem(holder: EffectViewHolder, position: Int) {
        val item = getItem(position) as LookBean
        holder.item = item
        val hasCustom = item.isCustom
        val itemView = holder.binding

        if (hasCustom) {
            // For example, position 7 uses TINT_COLORS[2], so the five tints repeat every five
            // rows.
            val intTint = TINT_COLORS[position % 5].toInt()
            itemView.title.backgroundTintList = ColorStateList.valueOf(intTint)
            itemView.thumbnail.apply {
                this.setBackgroundColor(intTint)
                this.setImageResource(R.mipmap.ic_new)
            }
        } else {
            itemView.thumbnail.setBackgroundColor(Color.TRANSPARENT)
            itemView.thumbnail.setImageResource(item.thumbnailResId)
            if (item.hasColor) {
                itemView.title.backgroundTintList = ColorStateList.valueOf(item.color)
            } else {
                itemView.title.backgroundTintList = ColorStateList.valueOf(4291347909L.toInt())
            }
        }

        // A non-zero string resource takes precedence over the plain name.
        if (item.resourceId != 0) {
            itemView.title.setText(item.resourceId)
        } else {
            itemView.title.text = item.name
        }

        val selectionTracker = holder.adapter.selectionTracker
        // When the selection was made by a registered provider, that provider decides whether it
        // matches this item. Otherwise plain equality with this item is used.
        itemView.selectedMark.isVisible = if (selectionTracker != null) {
            val c = selectionTracker.selected
            if (c != null) {
                if (selectionTracker.providers[c.first] != null) {
                    selectionTracker.providers[selectionTracker.selected!!.first]!!
                        .isSameItem(selectionTracker.selected!!.second, item)
                } else {
                    selectionTracker.selected!!.second == item
                }
            } else {
                false
            }
        } else {
            false
        }

        itemView.deleteButton.isVisible = hasCustom

        val itemState = item.makeup?.state
        itemView.remoteBadge.isVisible = itemState == MakeupState.STATE_REMOTE

        // A ViewStub can be inflated only once, so the overlay binding is cached in the holder and
        // afterwards only shown or hidden. The hide branch is needed because holders are recycled
        // between items.
        if (itemState == MakeupState.STATE_DOWNLOADING) {
            if (holder.downloadingBinding == null) {
                val inflated = itemView.downloadingStub.inflate() ?: throw NullPointerException("rootView")
                val layout = inflated as FrameLayout
                holder.downloadingBinding = MelriVanLoadHost(layout, layout)
            }
            (holder.downloadingBinding!!.root as FrameLayout).isVisible = true
        } else {
            holder.downloadingBinding?.let { (it.root as FrameLayout).isVisible = false }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = callback.getInflater().inflate(2131558747, parent, false)
        // missingId advances as each child is found, so the error names the first required view
        // that is absent.
        var missingId = 2131363405
        val remoteBadge = ViewBindings.findChildViewById<View>(view, 2131363405) as AppCompatImageView?
        if (remoteBadge != null) {
            missingId = 2131363406
            val downloadingStub = ViewBindings.findChildViewById<View>(view, 2131363406) as ViewStub?
            if (downloadingStub != null) {
                missingId = 2131363408
                val thumbnail = ViewBindings.findChildViewById<View>(view, 2131363408) as ShapeableImageView?
                if (thumbnail != null) {
                    missingId = 2131363409
                    val deleteButton = ViewBindings.findChildViewById<View>(view, 2131363409) as AppCompatImageView?
                    if (deleteButton != null) {
                        missingId = 2131363410
                        val selectedMark = ViewBindings.findChildViewById<View>(view, 2131363410) as ShapeableImageView?
                        if (selectedMark != null) {
                            missingId = 2131363411
                            val title = ViewBindings.findChildViewById<View>(view, 2131363411) as AppCompatTextView?
                            if (title != null) {
                                val root = view as ConstraintLayout
                                val binding = FilterStack(
                                    root, remoteBadge, downloadingStub, thumbnail,
                                    deleteButton, selectedMark, title
                                )
                                return EffectViewHolder(this, binding)
                            }
                        }
                    }
                }
            }
        }
        val message = "Missing required view with ID: " + view.resources.getResourceName(missingId)
        throw NullPointerException(message)
    }
}
