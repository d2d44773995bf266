package gallery.transform

import android.graphics.Path

/** The path of one brush stroke; [tag] names the data it belongs to. A given path is copied. */
open class StrokePath(src: Path?) : Path() {
    @JvmField
    var tag: String? = null

    init {
        if (src != null) {
            set(src)
        }
    }
}
