/*
 * Draws each entry in a square cell from the cutout panel's adapter in the adapters package,
 * reusing its holder, its progress ring and its selection ring. The panel fills items and calls
 * setSelectedPosition; binding draws each cell, and a tap sends its position back to the panel.
 */
package adapter

import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvaro.lib.photos.editor.view.BackgroundFragment
import model.DownloadItem

/**
 * The backgrounds of the editor's background panel (BackgroundFragment): entry 0 is the plain
 * colour background, the others the free backgrounds of download-db (their thumbnails). A tap
 * hands the entry's position to the panel.
 */
class BackgroundAdapter : RecyclerView.Adapter<adapters.BackgroundAdapter.Holder>() {
    /**
     * Every entry must be a DownloadItem, because binding casts to it; an id of -1 marks the plain
     * white entry.
     */
    @JvmField val items = ArrayList<Any?>()
    @JvmField var listener: BackgroundFragment? = null
    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinds every cell, so the old ring is cleared and the new ring is drawn in one pass.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): adapters.BackgroundAdapter.Holder =
        adapters.BackgroundAdapter.createThumbHolder(parent)

    override fun onBindViewHolder(holder: adapters.BackgroundAdapter.Holder, position: Int) {
        val item = items[position] as DownloadItem
        // These cells never download, so the progress ring of the shared holder is hidden on each
        // bind.
        holder.progress.visibility = android.view.View.GONE
        if (item.id == -1L) {
            holder.image.setImageDrawable(null)
            holder.image.setBackgroundColor(Color.WHITE)
        } else {
            Glide.with(holder.image).load(item.thumbPath).into(holder.image)
        }
        // A radius of 0 gives the ring sharp corners.
        holder.root.foreground = if (position == selectedPosition) adapters.BackgroundAdapter.selectionRing(0) else null
        holder.root.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) listener?.selectBackground(pos)
        }
    }

    override fun getItemCount(): Int = items.size
}
