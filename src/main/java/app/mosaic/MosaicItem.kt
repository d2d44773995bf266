package app.mosaic

/**
 * A cell of the mosaic panel: a built-in pattern (kind 0, drawn from [iconRes]) or a downloadable
 * one (its Mosaic row). [state] 0 and 2 show the finished pattern, 1 a download in progress whose
 * percent shows while [progressFlag] is 1.
 */
class MosaicItem(id: Long, downloadType: String?, fileName: String?) :
    model.MosaicItem(id, downloadType, fileName) {
    @JvmField var iconRes = 0
    @JvmField var kind = 0
    @JvmField var state = 0
    @JvmField var progressFlag = 0
}
