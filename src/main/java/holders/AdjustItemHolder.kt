package holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.view.MosaicFragment
import com.fenvaro.lib.photos.editor.view.MultiTypeAdapter

/** A downloadable pattern cell: the image, the loading overlay with its percent text, and the selection mark. */
class AdjustItemHolder(@JvmField val adapter: MultiTypeAdapter, view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val imageView: ImageView = view.findViewById(R.id.adjust_item_image)
    @JvmField val loadingView: View = view.findViewById(R.id.adjust_item_loading)
    @JvmField val progressText: TextView = view.findViewById(R.id.adjust_item_progress)
    @JvmField val selectedView: View = view.findViewById(R.id.adjust_item_selected)

    init {
        // The mosaic panel sets itself on the adapter: a tapped cell goes to it.
        view.setOnClickListener { (adapter.theme as? MosaicFragment)?.onMaterialClick(bindingAdapterPosition) }
    }
}
