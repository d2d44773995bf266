// Stand-in for the other gallery app's album list adapter. Only kind 15 of transformer.W_2 (the
// album picker), which nothing in this app constructs, uses it: the album at a position.
package albums

import com.fenvaro.photos.gallery.data.bean.AlbumItem

open class AlbumAdapter {
    @JvmField
    val albums: MutableList<AlbumItem> = ArrayList()

    /** The album at [position], or null when there is none. */
    fun getAlbum(position: Int): AlbumItem? = albums.getOrNull(position)
}
