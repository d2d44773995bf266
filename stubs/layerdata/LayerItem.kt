// Stand-in: reached only from kinds 1, 2 and 4 of the merged app.collage.EditorMultiAdapter, which nothing in the app constructs.
package layerdata

import android.graphics.Bitmap

class LayerItem {
    @JvmField var layer: Any? = null
    @JvmField var source: Any? = null
    @JvmField var bitmap: Bitmap? = null
    @JvmField var selected = false
}
