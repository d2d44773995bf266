package model

/**
 * One row of the TopAlbum table: an album pinned to the top, keyed by its bucket id, with the
 * time it was pinned (which orders the pinned albums) and its path. Natural order is by bucket id.
 */
class SortKey(
    @JvmField val bucketId: Int,
    @JvmField val order: Long,
    @JvmField val path: String?,
) : Comparable<SortKey> {
    /** A key used only to search a sorted key list by bucket id. */
    constructor(bucketId: Int) : this(bucketId, 0L, null)

    override fun compareTo(other: SortKey): Int = bucketId.compareTo(other.bucketId)

    override fun equals(other: Any?): Boolean = other is SortKey && other.bucketId == bucketId

    override fun hashCode(): Int = bucketId
}
