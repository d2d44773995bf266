package app.camera.gesture

import android.net.Uri
import elements.ElementItem

/**
 * An element restored from a saved document: the image at [uri] with the requests (filters,
 * loads) to run on it in order. The last request's output is the element's image.
 */
class DeserializedView(context: DeserializeContext?, @JvmField val uri: Uri?) : ElementItem(context) {
    @JvmField
    val elements: ArrayList<ElementItem> = ArrayList()

    fun addRequest(item: ElementItem) {
        elements.add(item)
    }

    /** Adds a layer's loads: a rebuilt document's shared view collects those of all its layers. */
    fun setItems(items: List<ElementItem>?) {
        if (items != null) {
            elements.addAll(items)
        }
    }
}
