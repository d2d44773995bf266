/*
 * Shows a list of MakeupBean items as icon-and-label cells through a diffing list adapter, and
 * marks the cell at selectedPosition with an overlay view. onCreateViewHolder wraps each binding
 * in a ChoiceViewHolder that keeps a reference back to this adapter. onBindViewHolder reads the
 * icon, label text and label tint from the bean, and reads selectedPosition through that
 * reference. Whoever changes selectedPosition must also notify the affected rows, because binding
 * is where this adapter updates the overlay's visibility.
 */
package app.makeup.ui

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.ads.Zc_2
import com.google.android.gms.internal.consent_sdk.b_2
import com.google.android.material.imageview.ShapeableImageView
import app.list.DiffListAdapter
import app.filter2.MakeupBean
import app.filter2.MakeupClassBean
import androidx.core.content.res.ResourcesCompat
import com.fenvaro.camera.makeup.R
import app.ui.deferred.MultiTypeDiffCallback

class MakeupAdapter(context: Context) :
    DiffListAdapter<MakeupBean, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Both are lateinit, so reading either before it is assigned throws.
     */
    lateinit var state: MakeupClassBean
    lateinit var listener: MakeupListener

    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Tint for labels whose bean has no color of its own; it is loaded once per adapter with a
     * null theme.
     */
    val defaultTint = ResourcesCompat.getColorStateList(
        context.resources,
        R.color.foreground_material_light,
        null
    )
    /**
     * Compared against each holder's absolute position at bind time; the value -1 matches no row,
     * so nothing is highlighted.
     */
    var selectedPosition = -1

    companion object {
        @JvmField
        val diffCallback = MultiTypeDiffCallback(12)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChoiceViewHolder(this, Zc_2.r(inflater, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ChoiceViewHolder
        val item = getItem(position)
        val binding = holder.binding
        (binding.c as ShapeableImageView).setImageResource(item.iconRes)
        val label = binding.d as AppCompatTextView
        // A nameRes of 0 means there is no string resource, so the label falls back to the bean's
        // plain name.
        if (item.nameRes != 0) {
            label.setText(item.nameRes)
        } else {
            label.setText(item.name)
        }
        val adapter = holder.adapter
        // Both branches assign a tint because holders are recycled; dropping the else would leave
        // the previous item's color on the label.
        if (item.hasColor) {
            label.backgroundTintList = ColorStateList.valueOf(item.color)
        } else {
            label.backgroundTintList = adapter.defaultTint
        }
        val selected = adapter.selectedPosition == holder.absoluteAdapterPosition
        // the selection overlay is inflated lazily the first time an item is selected
        if (selected && holder.coverage == null) {
            val view = (binding.e as ViewStub).inflate() ?: throw NullPointerException("rootView")
            holder.coverage = b_2(view as ShapeableImageView, 10)
        }
        // Once inflated, the overlay stays with the holder through recycling, so every bind shows
        // or hides it; a holder never bound to a selected row keeps coverage null and skips this.
        holder.coverage?.let {
            val coverageView: View = it.b as ShapeableImageView
            coverageView.visibility = if (selected) View.VISIBLE else View.GONE
        }
    }
}
