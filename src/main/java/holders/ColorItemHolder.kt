/*
 * Holds a colour or background swatch cell's view, keeping the MultiTypeAdapter it belongs to.
 */
package holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.view.MultiTypeAdapter

/** A colour or background swatch cell. */
class ColorItemHolder(@JvmField val adapter: MultiTypeAdapter, view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Found once per holder, so binding reuses it without searching the layout again.
     */
    @JvmField val colorView: View = view.findViewById(R.id.color_item_view)
}
