/*
 * Holds one image-filter request element: the source image, sizing and crop settings, and an
 * ordered list of ColorEdit presets. When processType is 2, parsePresets rebuilds that list from a
 * JSON object's PRESET array. It maps each filterId to a FilterType and copies scalar parameters
 * plus up to 256 red, green and blue curve values per channel. serialize writes the process type
 * and the presets back out through a JsonWriter. setBitmap stores either the caller's bitmap or a
 * mutable copy, and FinalProcessTask reads the size, crop and preset flags when it renders the
 * request.
 */
package app.camera.gesture

import android.graphics.Bitmap
import android.net.Uri
import android.util.JsonWriter
import app.filter.FilterType
import app.filter.ImageFilter
import edit.ColorEdit
import elements.ElementItem
import com.alibaba.fastjson.JSONObject

/**
 * processType selects behaviour: parsePresets only reads JSON when it is 2, and FinalProcessTask
 * only loads and renders a request when it is 1.
 */
class FilterRequest(context: DeserializeContext, val processType: Int) : ElementItem(context) {
    @JvmField var sourceUri: Uri? = null
    @JvmField var cachedBitmap: Bitmap? = null
    @JvmField var cropEnabled: Boolean = false
    /**
     * Used by FinalProcessTask only when cropEnabled is true: the square load bound is maxSize
     * times ratio, e.g. 1080 * 0.5 gives 540 pixels.
     */
    @JvmField var ratio: Float = 1.0f
    /**
     * maxWidth and maxHeight are used only when cropEnabled is false; FinalProcessTask clamps each
     * to 4096 and bounds the load by the larger of the two.
     */
    @JvmField var maxWidth: Int = 1920
    @JvmField var maxHeight: Int = 1920
    @JvmField var flagN: Boolean = false
    /**
     * With processType 1 and this flag true, FinalProcessTask loads the latest cutout image if one
     * exists and replays the edit history; when false it loads sourceUri directly.
     */
    @JvmField var usePreset: Boolean = false
    /**
     * setPresets replaces the contents in place, so this list object never changes, and equals
     * compares its entries by reference.
     */
    @JvmField val presets: ArrayList<ColorEdit> = ArrayList()

    /** Copied from the ApplyOptions the request is made under. */
    @JvmField var mirror: Boolean = false
    @JvmField var mode: Boolean = false
    @JvmField var target: Boolean = false

    init {
        ArrayList<Any>()
    }

    val filterList: ArrayList<Any> = ArrayList()

    fun parsePresets(jsonObject: JSONObject) {
        // Any other process type leaves presets untouched, and a missing PRESET array likewise
        // leaves the current list as it was.
        if (processType == 2) {
            val array = jsonObject.getJSONArray("PRESET")
            if (array != null) {
                val count = array.size
                val presetList = ArrayList<ColorEdit>()

                for (i in 0 until count) {
                    val item = array.getJSONObject(i)
                    item.getString("FILTER")
                    val params = item.getJSONObject("PARAMETER")
                    val colorEdit = ColorEdit()
                    // The filter type is taken from this numeric id, not from the FILTER name;
                    // getLongValue yields 0 when the key is absent.
                    val filterId = params.getLongValue("filterId")
                    // reads ImageFilter's static state before the id is mapped
                    ImageFilter.NO_FILTER_ID

                    // Unknown ids fall back to ORIGINAL, so an unrecognised entry still yields a
                    // preset rather than failing the parse.
                    colorEdit.type = when (filterId) {
                        FilterType.ORIGINAL.id -> FilterType.ORIGINAL
                        FilterType.SHARPEN.id -> FilterType.SHARPEN
                        FilterType.CONTRAST.id -> FilterType.CONTRAST
                        FilterType.VIVIDNESS.id -> FilterType.VIVIDNESS
                        FilterType.BRIGHTNESS.id -> FilterType.BRIGHTNESS
                        FilterType.SATURATION.id -> FilterType.SATURATION
                        FilterType.SHADOWS.id -> FilterType.SHADOWS
                        FilterType.EXPOSURE.id -> FilterType.EXPOSURE
                        FilterType.HUE.id -> FilterType.HUE
                        FilterType.BLACK_WHITE.id -> FilterType.BLACK_WHITE
                        FilterType.TEMPERATURE.id -> FilterType.TEMPERATURE
                        FilterType.HIGH_LIGHT_AND_SHADOW.id -> FilterType.HIGH_LIGHT_AND_SHADOW
                        FilterType.BLUR.id -> FilterType.BLUR
                        FilterType.GRAIN.id -> FilterType.GRAIN
                        FilterType.LUT.id -> FilterType.LUT
                        FilterType.SKETCH.id -> FilterType.SKETCH
                        FilterType.FOGGED.id -> FilterType.FOGGED
                        FilterType.LEN_BLUR.id -> FilterType.LEN_BLUR
                        FilterType.SKIN_SMOOTH.id -> FilterType.SKIN_SMOOTH
                        FilterType.SKIN_ROSY.id -> FilterType.SKIN_ROSY
                        FilterType.VIGNETTE.id -> FilterType.VIGNETTE
                        FilterType.W_BALANCE.id -> FilterType.W_BALANCE
                        FilterType.CURVES.id -> FilterType.CURVES
                        FilterType.MOSAIC.id -> FilterType.MOSAIC
                        else -> FilterType.ORIGINAL
                    }
                    colorEdit.intensity = params.getFloatValue("intensity")
                    colorEdit.maxValue = params.getFloatValue("maxValue")
                    colorEdit.minValue = params.getFloatValue("minValue")
                    colorEdit.lutResId = params.getIntValue("Lut")
                    colorEdit.useSketch = params.getBooleanValue("useSketch")
                    colorEdit.colorSketch = params.getBooleanValue("colorSketch")
                    colorEdit.radius = params.getFloatValue("radius")
                    colorEdit.gradientRadius = params.getFloatValue("gradientRadius")
                    colorEdit.touchX = params.getFloatValue("touchX")
                    colorEdit.touchY = params.getFloatValue("touchY")
                    colorEdit.gradientRange = params.getFloatValue("gradientRadius")
                    colorEdit.amountSize = params.getFloatValue("amountSize")

                    // PARAMETER and its curve object are required: if either is absent,
                    // dereferencing it throws, and no presets are replaced.
                    val curveJson = params.getJSONObject("curve")
                    val curve = colorEdit.curve

                    val rChannel = curveJson.getJSONArray("r")
                    if (rChannel != null) {
                        // Each channel is a 256-entry lookup table; only the first 256 JSON
                        // entries are read and missing trailing slots stay 0, e.g. a 100-entry
                        // array fills indices 0 to 99.
                        val r = IntArray(256)
                        val size = minOf(rChannel.size, r.size)
                        for (j in 0 until size) {
                            r[j] = rChannel.getJSONObject(j).getIntValue("value")
                        }
                        // A channel absent from the JSON leaves the ColorEdit's existing curve
                        // array for that colour as it was.
                        curve.red = r
                    }

                    val gChannel = curveJson.getJSONArray("g")
                    if (gChannel != null) {
                        val g = IntArray(256)
                        val size = minOf(gChannel.size, g.size)
                        for (j in 0 until size) {
                            g[j] = gChannel.getJSONObject(j).getIntValue("value")
                        }
                        curve.green = g
                    }

                    val bChannel = curveJson.getJSONArray("b")
                    if (bChannel != null) {
                        val b = IntArray(256)
                        val size = minOf(bChannel.size, b.size)
                        for (j in 0 until size) {
                            b[j] = bChannel.getJSONObject(j).getIntValue("value")
                        }
                        curve.blue = b
                    }

                    presetList.add(colorEdit)
                }
                // The list is swapped in only after every entry parsed, so an exception midway
                // keeps the previous presets.
                setPresets(presetList)
            }
        }
    }

    /**
     * Copies the elements into the existing list, so later changes to the caller's list do not
     * affect this request.
     */
    fun setPresets(presets: MutableList<ColorEdit>) {
        this.presets.clear()
        this.presets.addAll(presets)
    }

    /**
     * With clone true, a null bitmap recycles and clears the cached one, a live bitmap is replaced
     * by a mutable copy owned by this request, and a recycled bitmap changes nothing; with clone
     * false the reference is stored as given.
     */
    fun setBitmap(bitmap: Bitmap?, clone: Boolean) {
        if (clone) {
            if (bitmap == null) {
                if (cachedBitmap != null && !cachedBitmap!!.isRecycled) {
                    cachedBitmap?.recycle()
                    cachedBitmap = null
                }
            } else if (!bitmap.isRecycled) {
                cachedBitmap = bitmap.copy(bitmap.config, true)
            }
        } else {
            cachedBitmap = bitmap
        }
    }

    /**
     * Two requests match when the source URI is non-null and equal, the process types match, and
     * both preset lists hold the same ColorEdit instances in the same order; otherwise the base
     * class decides.
     */
    override fun equals(other: Any?): Boolean {
        if (other is FilterRequest) {
            if (sourceUri != null && sourceUri == other.sourceUri && processType == other.processType) {
                if (presets.size == other.presets.size) {
                    for (i in presets.indices) {
                        if (presets[i] !== other.presets[i]) {
                            return false
                        }
                    }
                    return true
                }
            }
        }
        return super.equals(other)
    }

    /**
     * Produces an object with ProcessType and, only for a non-empty list, a PRESET array whose
     * entries hold the type name under FILTER followed by whatever writeParameters emits.
     */
    override fun serialize(json: JsonWriter) {
        json.beginObject()
        json.name("ProcessType")
        json.value(processType.toLong())

        if (presets.size > 0) {
            json.name("PRESET")
            json.beginArray()
            for (preset in presets) {
                if (preset != null) {
                    // An IllegalStateException from the writer during one preset is caught, and
                    // serialization moves on to the next preset.
                    try {
                        json.beginObject()
                        json.name("FILTER")
                        json.value(preset.type.name)
                        preset.writeParameters(json)
                        json.endObject()
                    } catch (_: IllegalStateException) {
                    }
                }
            }
            json.endArray()
        }
        json.endObject()
    }
}
