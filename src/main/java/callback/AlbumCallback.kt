package callback

import com.fenvaro.photos.gallery.data.bean.AlbumItem
import listener.ItemClickListener

/** The album list's host: row clicks, and the selection state while albums are being selected. */
interface AlbumCallback : ItemClickListener {
    fun isSelectionMode(): Boolean

    fun isSelected(item: AlbumItem): Boolean
}
