package albumlist

import com.fenvaro.photos.gallery.data.bean.AlbumItem

/**
 * Answers whether the album list is selecting and which albums are selected.
 */
interface AlbumSelectionState {
    fun isSelected(item: AlbumItem): Boolean

    fun isSelectMode(): Boolean
}
