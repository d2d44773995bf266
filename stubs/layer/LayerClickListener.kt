// Stand-in: reached only from kinds 1, 2 and 4 of the merged app.collage.EditorMultiAdapter, which nothing in the app constructs.
package layer

import android.view.View
import app.collage.EditorMultiAdapter

class LayerClickListener(
    @JvmField val adapter: EditorMultiAdapter,
    @JvmField val holder: LayerHolder,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.notifyItemChanged(holder.bindingAdapterPosition)
    }
}
