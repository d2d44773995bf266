package holder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.R

/**
 * Holder of one image row; a tap selects the row in its adapter (selectedIndex, when the adapter
 * has one) and redraws the old and the new selection.
 */
class ImageViewHolder(
    @JvmField val adapter: RecyclerView.Adapter<*>,
    itemView: View
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    @JvmField val imageView: ImageView = itemView.findViewById(R.id.iv_filter_item)

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val position = bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val ratioAdapter = adapter as? com.fenvaro.lib.photos.editor.view.AspectRatioAdapter ?: return
        val previous = ratioAdapter.selectedIndex
        ratioAdapter.selectedIndex = position
        if (previous >= 0) ratioAdapter.notifyItemChanged(previous)
        ratioAdapter.notifyItemChanged(position)
    }
}
