package sticker

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.collage.MakeupOptionAdapter
import com.fenvaro.camera.makeup.R

/** A sticker category cell: its icon over its title, on a background that marks the selected one. */
class ImageTextHolder(@JvmField val adapter: MakeupOptionAdapter, view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val image: ImageView = view.findViewById(R.id.image_text_image)
    @JvmField val label: TextView = view.findViewById(R.id.image_text_label)
    @JvmField val highlight: View = view.findViewById(R.id.image_text_highlight)
}
