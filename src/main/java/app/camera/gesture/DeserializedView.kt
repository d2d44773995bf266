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

    fun setItems(items: List<ElementItem>?) {
        elements.clear()
        if (items != null) {
            elements.addAll(items)
        }
    }
}
