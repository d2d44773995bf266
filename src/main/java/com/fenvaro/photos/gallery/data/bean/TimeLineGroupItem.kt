package com.fenvaro.photos.gallery.data.bean

/**
 * A timeline group row (a day, month or year of media). titleType 0 shows primaryTitle, 1
 * secondaryTitle; any other value a label for the favorite or hidden group, else defaultTitle.
 */
class TimeLineGroupItem(
    @JvmField var groupType: Int,
    @JvmField var key: String?,
) : GroupItem() {
    @JvmField var titleType: Int = 0
    @JvmField var title: String? = null
    @JvmField var subtitle: String? = null
    @JvmField var primaryTitle: String? = null
    @JvmField var secondaryTitle: String? = null
    @JvmField var defaultTitle: String? = null
    @JvmField var dateLabel: String? = null
    @JvmField var countLabel: String? = null
    @JvmField var isFavorite: Boolean = false
    @JvmField var isHidden: Boolean = false
    @JvmField var mediaCount: Int = 0
    @JvmField var dateTaken: Long = 0
    @JvmField val mediaList = ArrayList<MediaItem>()

    fun itemKey(): String? = key

    /** The key this group is selected under for a list grouped by [type]. */
    fun groupKey(type: Int): String = "$type:$key"

    override val groupId: Long
        get() = groupKey(groupType).hashCode().toLong()

    /** Orders groups by date taken, oldest first. */
    fun compareWith(other: TimeLineGroupItem): Int = dateTaken.compareTo(other.dateTaken)
}
