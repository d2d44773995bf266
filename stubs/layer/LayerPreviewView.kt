// Stand-in: reached only from kinds 1, 2 and 4 of the merged app.collage.EditorMultiAdapter, which nothing in the app constructs.
package layer

import android.content.Context
import android.graphics.Bitmap
import android.view.View

class LayerPreviewView(context: Context) : View(context) {
    @JvmField var bitmap: Bitmap? = null
    @JvmField var layer: Any? = null

    fun refreshLayer() {
        invalidate()
    }
}
