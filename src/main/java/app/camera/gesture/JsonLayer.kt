package app.camera.gesture

import android.util.JsonWriter
import java.io.IOException

/**
 * A layer or element that is saved to the document JSON and receives the output (image, loaded
 * data) of the work items it asked for.
 */
interface JsonLayer {
    fun bindItem(item: Any?)

    @Throws(IOException::class)
    fun serialize(writer: JsonWriter)
}
