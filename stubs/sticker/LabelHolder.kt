// Stand-in: reached only from modes 1 and 3 of the merged app.collage.MakeupOptionAdapter, which nothing in the app constructs.
package sticker

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.collage.MakeupOptionAdapter
import com.fenvaro.camera.makeup.R

class LabelHolder(@JvmField val adapter: MakeupOptionAdapter, view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val label: TextView = view.findViewById(R.id.text_list_label)
}
