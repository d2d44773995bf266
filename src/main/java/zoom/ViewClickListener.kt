package zoom

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.album.AlbumHeaderViewHolder
import app.album.MediaViewHolder

/**
 * Row click of the album list's holders: kind 7 the header row, kind 8 a media row; both report
 * the holder's adapter position to the list's callback.
 */
class ViewClickListener(private val holder: RecyclerView.ViewHolder, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val position = holder.absoluteAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        when (kind) {
            7 -> (holder as AlbumHeaderViewHolder).callback.onItemClick(view, position)
            8 -> (holder as MediaViewHolder).callback.onItemClick(view, position)
        }
    }
}
