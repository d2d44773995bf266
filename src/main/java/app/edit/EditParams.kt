package app.edit

import android.graphics.RectF
import filters.BaseFilter
import java.util.ArrayList

class EditParams(flags: Int) : BaseFilter() {
    /** Source of the pixels under the strokes (0 mosaic, 1 and 2 filtered copy, else [label]). */
    @JvmField
    var flags: Int = flags

    @JvmField
    var label: String = ""

    /** Size of the view the strokes were drawn in. */
    @JvmField
    var scaleX: Float = 1.0f

    @JvmField
    var scaleY: Float = 1.0f

    @JvmField
    var brushSize: Int = 0

    @JvmField
    var points: ArrayList<gallery.transform.BrushStroke>? = ArrayList()

    /** Replaces [points] with the strokes among [items]. */
    fun replaceItems(items: List<*>) {
        val strokes = ArrayList(items.filterIsInstance<gallery.transform.BrushStroke>())
        points = strokes
    }

    @JvmField
    var amount: Float = 0.0f

    @JvmField
    var flagMode: Int = 0

    @JvmField
    val layerList: ArrayList<Any?> = ArrayList()

    @JvmField
    var depth: Float = 10.0f

    /**
     * Canvas defaults to 720 by 1080 until set.
     */
    @JvmField
    var canvasWidth: Float = 720.0f

    @JvmField
    var canvasHeight: Float = 1080.0f

    @JvmField
    var primaryScale: Float = 1.0f

    @JvmField
    var secondaryScale: Float = 1.0f

    @JvmField
    var selectedIndex: Int = 0

    @JvmField
    var name: String = ""

    @JvmField
    var region: RectF = RectF()

    /**
     * Replace contents of layerList with provided list.
     */
    fun copyOptionsList(items: ArrayList<*>) {
        // Clearing first means passing layerList itself leaves it empty.
        layerList.clear()
        layerList.addAll(items)
    }
}
