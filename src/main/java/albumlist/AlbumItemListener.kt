package albumlist

import android.view.View

/**
 * Told when an album row is tapped or long-pressed.
 */
interface AlbumItemListener {
    fun onItemClick(view: View, position: Int)

    fun onItemLongClick(position: Int)
}
