// Stand-in: reached only from modes 1 and 3 of the merged app.collage.MakeupOptionAdapter, which nothing in the app constructs.
package keypad

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.collage.MakeupOptionAdapter
import com.fenvaro.camera.makeup.R

class IconHolder(@JvmField val adapter: MakeupOptionAdapter, view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val frame: View = view.findViewById(R.id.grid_icon_frame)
    @JvmField val icon: ImageView = view.findViewById(R.id.grid_icon)
}
