/*
 * Holds one picker row's thumbnail and duration label and acts as its own click listener. A click
 * is forwarded, with the holder's position at click time, to the adapter's listener cast to
 * MediaClickListener.
 */
package app.gallery.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import listener.MediaClickListener

class MediaItemViewHolder(
    val adapter: PickerAdapter,
    view: View
) : RecyclerView.ViewHolder(view), View.OnClickListener {

    val thumbnail: ImageView = itemView.findViewById(2131362192)
    val duration: TextView = itemView.findViewById(2131362190)

    override fun onClick(v: View?) {
        if (v != null) {
            val position = absoluteAdapterPosition
            (this.adapter.listener as MediaClickListener).onItemClick(v, position)
        }
    }
}
