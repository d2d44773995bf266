// Stand-in for the menu row holder of PickerAdapter's mode 2 (menu entries): only unreached kinds
// use it, since nothing in the app constructs a PickerAdapter in that mode.
package tools

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class MenuViewHolder(owner: Any?, itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = TextView(itemView.context)
    val icon: ImageView = ImageView(itemView.context)
}
