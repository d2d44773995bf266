package app.edit

import android.graphics.RectF
import filters.BaseFilter
import java.util.ArrayList

class EditParams(flags: Int) : BaseFilter() {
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
