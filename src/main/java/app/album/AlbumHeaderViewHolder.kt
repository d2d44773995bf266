/*
 * Holds the album list header row: keeps the callback, finds the header view, and creates a
 * ViewClickListener bound to this holder for click handling.
 */
package app.album

import com.fenvaro.camera.makeup.R
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import callback.AlbumCallback
import zoom.ViewClickListener

class AlbumHeaderViewHolder(
    view: View,
    albumCallback: AlbumCallback
) : RecyclerView.ViewHolder(view) {
    @JvmField
    val callback: AlbumCallback = albumCallback

    @JvmField
    val headerView: View = view.findViewById(R.id.gmadapter_item_album_header)

    @JvmField
    val clickListener: ViewClickListener = ViewClickListener(this, 7)
}
