package poster

import model.DownloadGroupItem

/**
 * One row of the poster panel: a poster template (its download row) with its layout and the
 * asset path of its preview.
 */
class PosterItem {
    @JvmField var assetPath: String? = null
    @JvmField var groupName: String? = null
    /** The template's layout entry, a [PosterImageInfo] for the layouts read by PosterLayoutLoader. */
    @JvmField var layout: Any? = null
    @JvmField var downloadItem: DownloadGroupItem? = null
    @JvmField var state = 0

    /** The layout, when it is a [PosterImageInfo]. */
    val info: PosterImageInfo?
        get() = layout as? PosterImageInfo

    /** The template's download row. */
    val resource: DownloadGroupItem
        get() = downloadItem!!
}
