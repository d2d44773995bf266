/*
 * Binds filter entries into look rows and shares selection state with a tracker that other
 * selectable adapters can also use. The adapter registers itself under a random key as both
 * provider and observer. It records each clicked item under that key, and on bind it shows the
 * selection frame by consulting the tracker. Filters are identified by name, so lookups, change
 * notifications and selection matching all treat two beans with equal names as the same item.
 */
package app.makeup.ui

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.filter2.FilterBean
import app.ui.deferred.MultiTypeDiffCallback
import com.fenvaro.camera.makeup.app.ViewHelper
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import databinding.LookItemBinding
import selection.EglCore
import java.util.UUID

class LookAdapter(
    callback: ViewHelper,
    val selectionTracker: EglCore
) : BaseSelectAdapter(
    callback,
    DIFF_CALLBACK
), MeasureHeightsTask, SelectionObserver {

    /**
     * Identifies this adapter's selections in the tracker, with a new value for each instance.
     */
    val trackerKey = UUID.randomUUID().toString()

    init {
        selectionTracker.providers[trackerKey] = this
        selectionTracker.observers.add(this)
    }

    companion object {
        val DIFF_CALLBACK = MultiTypeDiffCallback(10)
    }

    /**
     * Returns the first index whose name matches, or -1. Duplicate names resolve to the earliest
     * row.
     */
    override fun indexOfKey(key: Any): Int {
        val item = key as FilterBean
        currentList.forEachIndexed { index, filterBean ->
            if ((filterBean as FilterBean).name == item.name) return index
        }
        return -1
    }

    /**
     * Redraws only the first row with a matching name, and does nothing when no row matches.
     */
    override fun notifyKeyChanged(key: Any) {
        val item = key as FilterBean
        val index = currentList.indexOfFirst {
            (it as FilterBean).name == item.name
        }
        if (index > -1) {
            notifyItemChanged(index)
        }
    }

    override fun isSameItem(a: Any, b: Any): Boolean {
        val i1 = a as FilterBean
        val i2 = b as FilterBean
        return i1.name == i2.name
    }

    override fun onSelectionStateChanged(
        key: Any,
        state: AspectRatioListFragment
    ) {
        // Every click records the item as selected, whatever the outcome.
        val item = key as FilterBean
        selectionTracker.select(item, trackerKey)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as LookViewHolder
        val item = getItem(position)
        item as FilterBean

        val binding = viewHolder.binding
        binding.icon.setImageResource(item.icon)
        binding.label.setText(item.text)
        binding.label.setBackgroundResource(item.textBackground)
        binding.cover.setImageResource(item.coverBackground)

        // Shown only when the current selection belongs to this adapter and matches the item
        val adapter = viewHolder.adapter
        val tracker = adapter.selectionTracker
        val selected = tracker.selected
        // Unlike the effect rows, a selection made by any other adapter leaves every row here
        // unmarked, even if the items compare equal.
        binding.selectedFrame.isVisible = selected != null &&
            selected.first == adapter.trackerKey &&
            tracker.providers[adapter.trackerKey]?.isSameItem(selected.second, item) == true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = callback.getInflater().inflate(2131558739, parent, false)
        // missingId follows the lookup order, so the thrown message names the first required child
        // that was not found.
        var missingId = 2131363044
        val cover = ViewBindings.findChildViewById<View>(view, 2131363044) as ShapeableImageView?
        if (cover != null) {
            missingId = 2131363045
            val selectedFrame = ViewBindings.findChildViewById<View>(view, 2131363045) as ConstraintLayout?
            if (selectedFrame != null) {
                missingId = 2131363046
                val icon = ViewBindings.findChildViewById<View>(view, 2131363046) as ShapeableImageView?
                if (icon != null) {
                    missingId = 2131363047
                    val label = ViewBindings.findChildViewById<View>(view, 2131363047) as AppCompatTextView?
                    if (label != null) {
                        val binding = LookItemBinding(view as ConstraintLayout, cover, selectedFrame, icon, label)
                        return LookViewHolder(this, binding)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
