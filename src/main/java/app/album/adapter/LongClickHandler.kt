/*
 * Reports a long press on an album row with the holder's current adapter position and returns true
 * to consume the event.
 */
package app.album.adapter

import android.view.View
import listener.ItemClickListener

class LongClickHandler(val listener: ItemClickListener, val holder: AlbumViewHolder) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        listener.onItemLongClick(holder.absoluteAdapterPosition)
        return true
    }
}
