// Stand-in: reached only from kinds of the merged app.editor.EditorBridge that nothing in the app constructs.
package app.imageview

import android.widget.ImageView

class ImageTarget(@JvmField val imageView: ImageView)
