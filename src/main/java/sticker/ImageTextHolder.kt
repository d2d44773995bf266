package sticker

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.collage.MakeupOptionAdapter
import com.fenvaro.camera.makeup.R
import com.fenvaro.lib.photos.editor.PhotoEditorActivity

/**
 * A sticker category cell: its icon over its title, on a background that marks the selected one. A
 * tapped cell is selected and opens the editor's sticker page, whose stickers a tap puts on the canvas.
 */
class ImageTextHolder(@JvmField val adapter: MakeupOptionAdapter, view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val image: ImageView = view.findViewById(R.id.image_text_image)
    @JvmField val label: TextView = view.findViewById(R.id.image_text_label)
    @JvmField val highlight: View = view.findViewById(R.id.image_text_highlight)

    init {
        view.setOnClickListener {
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                adapter.selectedIndex = position
                adapter.notifyDataSetChanged()
                ((adapter.fragment as Fragment?)?.activity as PhotoEditorActivity?)?.showStickerGroup(null)
            }
        }
    }
}
