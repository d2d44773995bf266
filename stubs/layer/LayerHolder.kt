// Stand-in: reached only from kinds 1, 2 and 4 of the merged app.collage.EditorMultiAdapter, which nothing in the app constructs.
package layer

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class LayerHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField var preview: ImageView? = null
    @JvmField var check: View? = null
    @JvmField var layerView: LayerPreviewView? = null
}
