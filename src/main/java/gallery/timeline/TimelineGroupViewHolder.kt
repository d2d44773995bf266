package gallery.timeline

import com.fenvaro.camera.makeup.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A timeline group row: its title, and the check shown while selecting. */
class TimelineGroupViewHolder(
    adapter: TimelineAdapter,
    view: View
) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.title)
    val selectView: View = view.findViewById(R.id.check_box)
}
