/*
 * A tap moves the adapter's selected index to this row and redraws the old and new rows; inside
 * the crop panel it then passes the row's ratio to the fragment's selected and current aspect and
 * to the editor's crop frame.
 */
package com.fenvaro.lib.photos.editor.view

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import aspect.AspectItem
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R

/**
 * Holder of one crop ratio. A tap selects the row; for the crop panel it also becomes the chosen
 * ratio and is handed to the crop frame.
 */
class AspectRatioViewHolder(
    @JvmField val owner: Fragment,
    itemView: View
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    @JvmField val imageView: ImageView = itemView.findViewById(R.id.iv_aspect_ratio)

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val position = bindingAdapterPosition
        // The tap does nothing if the holder is not bound to an AspectRatioAdapter or has no
        // adapter position.
        val adapter = bindingAdapter as? AspectRatioAdapter ?: return
        if (position == RecyclerView.NO_POSITION) return
        val previous = adapter.selectedIndex
        adapter.selectedIndex = position
        // A negative index means no row was selected before. Tapping the selected row again just
        // redraws it twice.
        if (previous >= 0) adapter.notifyItemChanged(previous)
        adapter.notifyItemChanged(position)
        val fragment = owner as? CropFragment ?: return
        val item = (adapter.items as? ArrayList<*>)?.getOrNull(position) as? AspectItem ?: return
        fragment.selectedRatio = item.aspectRatio
        fragment.currentAspect = item.aspectRatio
        (fragment.activity as? PhotoEditorActivity)?.cropControllerView?.setAspect(item.aspectRatio)
    }
}
