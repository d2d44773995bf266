package mediagrid

import com.fenvaro.photos.gallery.data.bean.AlbumItem

/** Per-item questions a media grid asks its host. */
interface MediaItemCallback {
    fun isAlbumSelected(item: AlbumItem): Boolean

    fun acceptPosition(i: Int): Boolean

    fun canShowDetail(): Boolean
}
