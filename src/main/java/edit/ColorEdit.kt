package edit

import android.util.JsonWriter
import app.filter.FilterType
import filters.BaseFilter

/**
 * One colour edit of the photo editor: the filter type and the values the filter stack applies for
 * it (adjustments, LUT filters, sketch, vignette, lens blur, grain, curves, mosaic).
 */
class ColorEdit : BaseFilter() {
    @JvmField var type: FilterType = FilterType.ORIGINAL
    @JvmField var intensity: Float = 0f
    @JvmField var maxValue: Float = 0f
    @JvmField var minValue: Float = 0f

    /** The LUT image (a drawable resource) of a LUT filter. */
    @JvmField var lutResId: Int = 0

    @JvmField var useSketch: Boolean = false
    @JvmField var colorSketch: Boolean = false

    @JvmField var radius: Float = 0f
    @JvmField var gradientRadius: Float = 0f
    @JvmField var gradientRange: Float = 0f
    @JvmField var amountSize: Float = 0f
    @JvmField var touchX: Float = 0f
    @JvmField var touchY: Float = 0f

    @JvmField var grainAmount: Float = 0f
    @JvmField var grainSize: Float = 0f
    @JvmField var mosaicType: Float = 0f

    @JvmField var defaultProgress: Float = 0f
    @JvmField var offsetProgress: Float = 0f

    @JvmField var curve: Curve = Curve()

    /** The three channel curves, red, green and blue, as the filter stack reads them. */
    val curves: Triple<IntArray?, IntArray?, IntArray?>
        get() = Triple(curve.red, curve.green, curve.blue)

    fun setType(type: FilterType) {
        this.type = type
    }

    /**
     * Writes the "PARAMETER" object of a saved preset, with the keys the preset reader reads back
     * (curves as arrays of {"value": n} per channel).
     */
    fun writeParameters(json: JsonWriter) {
        json.name("PARAMETER")
        json.beginObject()
        json.name("filterId").value(type.id)
        json.name("intensity").value(intensity.toDouble())
        json.name("maxValue").value(maxValue.toDouble())
        json.name("minValue").value(minValue.toDouble())
        json.name("Lut").value(lutResId.toLong())
        json.name("useSketch").value(useSketch)
        json.name("colorSketch").value(colorSketch)
        json.name("radius").value(radius.toDouble())
        json.name("gradientRadius").value(gradientRadius.toDouble())
        json.name("touchX").value(touchX.toDouble())
        json.name("touchY").value(touchY.toDouble())
        json.name("amountSize").value(amountSize.toDouble())
        json.name("curve")
        json.beginObject()
        writeChannel(json, "r", curve.red)
        writeChannel(json, "g", curve.green)
        writeChannel(json, "b", curve.blue)
        json.endObject()
        json.endObject()
    }

    private fun writeChannel(json: JsonWriter, name: String, values: IntArray?) {
        if (values == null) return
        json.name(name)
        json.beginArray()
        for (v in values) {
            json.beginObject()
            json.name("value").value(v.toLong())
            json.endObject()
        }
        json.endArray()
    }

    /** Tone curves (256 entries per channel) and the colours their lines are drawn in. */
    class Curve {
        @JvmField var red: IntArray? = null
        @JvmField var green: IntArray? = null
        @JvmField var blue: IntArray? = null
        @JvmField var rgbColor: Int = 0
        @JvmField var redColor: Int = 0
        @JvmField var greenColor: Int = 0
        @JvmField var blueColor: Int = 0
    }
}
