package app.edit

import android.net.Uri
import android.util.JsonWriter
import app.camera.gesture.DeserializedView
import elements.ElementItem

/**
 * The outputs made so far for one source image, oldest first, with the one now shown
 * ([currentIndex]) and the view or layer that shows it ([owner]).
 */
class ImageInfo(@JvmField val uri: Uri?) {
    @JvmField val items: ArrayList<ElementOutput> = ArrayList()
    @JvmField var currentIndex: Int = -1
    @JvmField var owner: Any? = null

    /** A new output for [element] of the image at [uri], added after the others and made current. */
    fun createOutput(element: ElementItem?, uri: Uri?): ElementOutput {
        val output = ElementOutput(element, uri)
        items.add(output)
        currentIndex = items.size - 1
        return output
    }

    /** The output at [index], or null outside the list. */
    fun getItem(index: Int): ElementOutput? = items.getOrNull(index)

    /** Ties this image to the view or layer that now shows it. */
    fun attach(view: Any?) {
        owner = view
    }

    /**
     * Writes the index of the output now shown and the requests that loaded it (PRESETS, which the
     * document's rebuild replays), inside the caller's open object.
     */
    fun serialize(writer: JsonWriter) {
        writer.name("CurrentIndex")
        writer.value(currentIndex.toLong())
        writer.name("PRESETS")
        writer.beginArray()
        (getItem(currentIndex)?.element as? DeserializedView)?.elements?.forEach { it.serialize(writer) }
        writer.endArray()
    }
}
