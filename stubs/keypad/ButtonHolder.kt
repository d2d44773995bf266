// Stand-in: reached only from modes 1 and 3 of the merged app.collage.MakeupOptionAdapter, which nothing in the app constructs.
package keypad

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.collage.MakeupOptionAdapter
import com.fenvaro.camera.makeup.R

class ButtonHolder(@JvmField val adapter: MakeupOptionAdapter, view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val button: TextView = view.findViewById(R.id.grid_button)
}
