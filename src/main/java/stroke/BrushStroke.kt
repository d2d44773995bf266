/*
 * Holds one brush stroke's settings, gesture points and bounds, and writes them to JSON and reads
 * them back under the same keys. serialize writes the scalar fields and each sampled point;
 * deSerialize_2 reads those keys, refills points and builds one polyline Path from them. That
 * polyline is then used for every path field. The Path fields, hwPoints and each point's alpha are
 * not written, so a restored point's alpha is the StrokePoint default of 255.
 */
package stroke

import android.graphics.Path
import android.util.JsonWriter
import app.camera.gesture.DeserializeContext
import app.crop.PathBuilder
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * One finished stroke of the paint brush: its kind ([shapeType]), colour, width, the path of its
 * kind (line, glow, outline, dash, eraser or shape path), the gesture's start and end points, the
 * sampled points of a hand-drawn line and the bounds it was drawn in. Saved as a JSON object.
 */
class BrushStroke {
    var shapeType: Int = 0
    var color: Int = 0
    var size: Int = 0
    var textSize: Int = 0
    var text: String? = null
    var isEraser: Boolean = false
    var eraserSize: Float = 0.0f
    var dashSpace: Float = 0.0f
    var magicPosition: Int = 0
    var magicScale: Float = 1.0f
    var downX: Float = 0.0f
    var downY: Float = 0.0f
    var upX: Float = 0.0f
    var upY: Float = 0.0f
    var leftMin: Float = 0.0f
    var topMin: Float = 0.0f
    var rightMax: Float = 0.0f
    var bottomMax: Float = 0.0f
    var path: Path? = null
    var linePath: Path? = null
    var glowPath: Path? = null
    var strokePath: Path? = null
    var eraserPath: Path? = null
    var dashPath: PathBuilder? = null

    /**
     * Only these points are saved, and deSerialize_2 rebuilds the stroke's path from them.
     */
    @JvmField val points: ArrayList<StrokePoint> = ArrayList()
    /**
     * These points are never serialized, so they are empty after a restore.
     */
    @JvmField val hwPoints: ArrayList<StrokePoint> = ArrayList()

    /**
     * Ints are written as longs and floats as doubles through JsonWriter's overloads; a null text
     * is written as JSON null.
     */
    fun serialize(writer: JsonWriter) {
        writer.beginObject()
        writer.name("shapeType").value(shapeType.toLong())
        writer.name("color").value(color.toLong())
        writer.name("size").value(size.toLong())
        writer.name("textSize").value(textSize.toLong())
        writer.name("text").value(text)
        writer.name("isEraser").value(isEraser)
        writer.name("eraserSize").value(eraserSize.toDouble())
        writer.name("dashSpace").value(dashSpace.toDouble())
        writer.name("magicPosition").value(magicPosition.toLong())
        writer.name("magicScale").value(magicScale.toDouble())
        writer.name("downX").value(downX.toDouble())
        writer.name("downY").value(downY.toDouble())
        writer.name("upX").value(upX.toDouble())
        writer.name("upY").value(upY.toDouble())
        writer.name("leftMin").value(leftMin.toDouble())
        writer.name("topMin").value(topMin.toDouble())
        writer.name("rightMax").value(rightMax.toDouble())
        writer.name("bottomMax").value(bottomMax.toDouble())
        writer.name("points")
        writer.beginArray()
        for (point in points) {
            writer.beginArray()
            // Each point is written as a three-number array in the order x, y, width; for example
            // (10.5, 20, 4) becomes [10.5,20.0,4.0].
            writer.value(point.x.toDouble()).value(point.y.toDouble()).value(point.width.toDouble())
            writer.endArray()
        }
        writer.endArray()
        writer.endObject()
    }

    /** Reads what [serialize] wrote; the line is rebuilt from its points. */
    fun deSerialize_2(json: JSONObject, context: DeserializeContext?) {
        // fastjson's getXxxValue returns 0 or false for a missing key, so an absent magicScale
        // reads back as 0, not as the field's default of 1.
        shapeType = json.getIntValue("shapeType")
        color = json.getIntValue("color")
        size = json.getIntValue("size")
        textSize = json.getIntValue("textSize")
        text = json.getString("text")
        isEraser = json.getBooleanValue("isEraser")
        eraserSize = json.getFloatValue("eraserSize")
        dashSpace = json.getFloatValue("dashSpace")
        magicPosition = json.getIntValue("magicPosition")
        magicScale = json.getFloatValue("magicScale")
        downX = json.getFloatValue("downX")
        downY = json.getFloatValue("downY")
        upX = json.getFloatValue("upX")
        upY = json.getFloatValue("upY")
        leftMin = json.getFloatValue("leftMin")
        topMin = json.getFloatValue("topMin")
        rightMax = json.getFloatValue("rightMax")
        bottomMax = json.getFloatValue("bottomMax")
        // Clearing first means restoring the same object again does not add to the earlier points.
        points.clear()
        // This is null when the key is absent, and then the path stays empty.
        val array: JSONArray? = json.getJSONArray("points")
        val line = Path()
        if (array != null) {
            for (i in 0 until array.size) {
                val values = array.getJSONArray(i)
                val point = StrokePoint(values.getFloatValue(0), values.getFloatValue(1))
                point.width = values.getFloatValue(2)
                points.add(point)
                // The first point starts the path and each later point adds a straight segment, so
                // three points give two segments.
                if (i == 0) line.moveTo(point.x, point.y) else line.lineTo(point.x, point.y)
            }
        }
        // One Path object is shared by all five fields, so a change made through any one of them
        // shows in all of them.
        path = line
        linePath = line
        glowPath = line
        strokePath = line
        eraserPath = line
    }
}
