package gallery

/**
 * One row of a gallery list: a media item, an album, a header, a date label or a loading row.
 * [time] is the row's date in milliseconds (0 for rows without one).
 */
interface GalleryItem {
    val time: Long
        get() = 0L
}
