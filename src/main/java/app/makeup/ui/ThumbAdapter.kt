/*
 * Shows the MakeupBeans of one MakeupClassBean as square icon thumbnails and marks the chosen one
 * through the row view's selected state. setState works out the row to mark, submits the bean list
 * and keeps the state. ThumbHolder later writes the tapped bean into that state.
 */
package app.makeup.ui

import android.view.View
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.model.c_2
import com.fenvaro.camera.makeup.commonui.widget.SquareFrameLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import app.list.DiffListAdapter
import app.filter2.MakeupBean
import app.filter2.MakeupClassBean
import app.ui.deferred.MultiTypeDiffCallback

class ThumbAdapter(context: Context, val listener: MakeupListener) :
    DiffListAdapter<MakeupBean, RecyclerView.ViewHolder>(diffCallback) {

    val inflater: LayoutInflater = LayoutInflater.from(context)
    @JvmField
    var state: MakeupClassBean? = null
    var selectedPosition = -1

    companion object {
        @JvmField
        val diffCallback = MultiTypeDiffCallback(13)
    }

    /**
     * Picks the bean whose key matches state.bean. The result is -1 when makeupBeans is null
     * or no key matches.
     */
    fun setState(state: MakeupClassBean) {
        // Computed against the incoming list before it is submitted. For example, keys [a, b, c]
        // with state.bean keyed b give 1.
        selectedPosition = state.makeupBeans?.let { list ->
            list.indexOfFirst { it.key == state.bean?.key }
        } ?: -1
        submitList(state.makeupBeans)
        // Assigned after submitList, so state still holds the previous class while the new list is
        // handed over.
        this.state = state
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(2131558751, parent, false)
        // The thumbnail child is required; a layout without it fails at creation, and the message
        // carries its resource name.
        val image = ViewBindings.findChildViewById<View>(view, 2131363250) as ShapeableImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(2131363250)
            )
        return ThumbHolder(this, c_2(view as SquareFrameLayout, image, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding sets the icon and the selected state of the row.
        val item = getItem(position)
        ((holder as ThumbHolder).binding.b as ShapeableImageView).setImageResource(item.iconRes)
        // Uses the bind position rather than the holder's absolute position, and sets the selected
        // state to false for every other row so recycled views lose a stale mark.
        holder.itemView.isSelected = position == selectedPosition
    }
}
