package elements

import android.util.JsonWriter
import app.camera.gesture.DeserializeContext
import app.camera.gesture.JsonLayer
import app.edit.ElementOutput

/**
 * One unit of editor work (an image load, a filter request, a final render) produced by a layer.
 * [context] tells in which pass it runs; [owner] is the layer or element it belongs to, [callback]
 * receives its output and [listener] is told once it was processed.
 */
abstract class ElementItem(@JvmField val context: DeserializeContext?) {
    @JvmField var owner: Any? = null
    @JvmField var callback: JsonLayer? = null
    @JvmField var listener: Listener? = null
    @JvmField var progress: Int = 0
    @JvmField var finished: Boolean = false

    /** Told when an item's output is ready. */
    interface Listener {
        fun onElementProcessed(output: ElementOutput)
    }

    fun setProgress(progress: Int) {
        this.progress = progress
    }

    /** Marks the work done; the progress reads 100 from then on. */
    fun finishProcessing() {
        finished = true
        progress = 100
    }

    /** Writes the item's saved form; items with nothing to save write nothing. */
    open fun serialize(jsonWriter: JsonWriter) {
    }
}
