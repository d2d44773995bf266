/*
 * Holds an album list plus two mutable counters, with equality, hashing and toString built from
 * all three fields, so instances compare by content.
 */
package album.model

class AlbumData(
    val albumList: List<*>
) {
    var canSelectSize: Int = 0
    var moreAlbumIndex: Int = 0

    /**
     * The list comparison is element by element; because the mutable counters feed equals and
     * hashCode, changing them after storing an instance in a hash set or map key breaks lookups.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlbumData) {
            return false
        }
        if (canSelectSize != other.canSelectSize) return false
        if (albumList != other.albumList) return false
        if (moreAlbumIndex != other.moreAlbumIndex) return false

        return true
    }

    override fun hashCode(): Int {
        var result = canSelectSize
        result = 31 * result + albumList.hashCode()
        result = 31 * result + moreAlbumIndex
        return result
    }

    override fun toString(): String {
        return "AlbumData(canSelectSize=" + canSelectSize + ", albumList=" + albumList + ", moreAlbumIndex=" + moreAlbumIndex + ")"
    }
}
