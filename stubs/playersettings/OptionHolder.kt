// Stand-in: reached only from kinds 1, 2 and 4 of the merged app.collage.EditorMultiAdapter, which nothing in the app constructs.
package playersettings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.ui.PlayerControlView
import androidx.recyclerview.widget.RecyclerView

class OptionHolder(@JvmField val controlView: PlayerControlView, view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val title: TextView? = view.findViewById(androidx.media3.ui.R.id.exo_main_text)
    @JvmField val subtitle: TextView? = view.findViewById(androidx.media3.ui.R.id.exo_sub_text)
    @JvmField val icon: ImageView? = view.findViewById(androidx.media3.ui.R.id.exo_icon)
}
