/*
 * Holds the header row's title and toggle views, found once when the holder is built, and wires
 * the toggle to TimelineClickListener in mode 1 so a tap opens search.
 */
package gallery.timeline

import com.fenvaro.camera.makeup.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class TimelineHeaderViewHolder(
    adapter: TimelineAdapter,
    view: View
) : RecyclerView.ViewHolder(view) {

    val titleView: TextView = view.findViewById(R.id.title)
    val toggleView: TextView = view.findViewById(R.id.toggle)

    init {
        toggleView.setOnClickListener(TimelineClickListener(adapter, 1))
    }
}
