package app.edit

import app.edit.FilterParams
import edit.ColorEdit
import filters.BaseFilter
import app.media.ImagePrintHelper
import settings.FilterSettings
import blend.BlendTransformParam
import gallery.transform.ImageTransform

class EditRecord {
    var matrix: ImageTransform? = null
    var transform: BlendTransformParam? = null

    @JvmField var type: EditAction? = null
    var index: Int = 0

    var mode: ImagePrintHelper = ImagePrintHelper(4)
    var brush: FilterSettings = FilterSettings()
    var layers: MutableList<*> = ArrayList<Any?>()
    var params: FilterParams? = null
    @JvmField var extra: ColorEdit? = null
    var subItems: MutableList<Any?> = ArrayList()
    /**
     * Each record gets its own EditParams, history, layers and brush, so records do not share them
     * by default.
     */
    var settings: EditParams? = EditParams(0)
    /** The colour edits in force after this record, in the order they are applied. */
    @JvmField var history: MutableList<ColorEdit> = ArrayList()
    /**
     * Defaults to a 1080 canvas width and a 1080 by 1920 export.
     */
    @JvmField var canvasWidth: Int = 1080
    @JvmField var exportWidth: Int = 1080
    @JvmField var exportHeight: Int = 1920

    /** Keeps a copy of the colour edits among [filters] as this record's edits. */
    fun setHistory(filters: List<BaseFilter>) {
        history = filters.filterIsInstance<ColorEdit>().toMutableList()
    }
}
