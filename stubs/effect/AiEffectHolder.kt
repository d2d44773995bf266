// Stand-in: reached only from kinds 1, 2 and 4 of the merged app.collage.EditorMultiAdapter, which nothing in the app constructs.
package effect

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.collage.EditorMultiAdapter

class AiEffectHolder(@JvmField val owner: EditorMultiAdapter?, view: View) : RecyclerView.ViewHolder(view) {
    class Content(@JvmField val imageView: ImageView?)

    @JvmField val content: Content? = Content(view as? ImageView)
}
