package app.edit

import android.graphics.Bitmap
import android.net.Uri
import app.adapter.MultiAdapter
import elements.ElementItem

/** What processing one [ElementItem] gave: the bitmap for the image at [uri]. */
class ElementOutput(
    @JvmField var element: ElementItem?,
    @JvmField var uri: Uri?
) {
    @JvmField var bitmap: Bitmap? = null
    /** The bitmap pool a layer copies the bitmap through, when there is one. */
    @JvmField var adapter: MultiAdapter? = null
}
