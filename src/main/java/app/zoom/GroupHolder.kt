package app.zoom

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.camera.makeup.R

/** A date header row of the media grid, with room for a native ad under its texts. */
class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    val titleView: TextView = itemView.findViewById(R.id.gallery_group_title)

    @JvmField
    val labelView: TextView = itemView.findViewById(R.id.gallery_group_label)

    @JvmField
    val subtitleView: TextView = itemView.findViewById(R.id.gallery_group_subtitle)

    @JvmField
    val adContainer: ViewGroup = itemView.findViewById(R.id.gallery_group_ad_container)

    @JvmField
    val divider: View = itemView.findViewById(R.id.gallery_group_divider)
}
