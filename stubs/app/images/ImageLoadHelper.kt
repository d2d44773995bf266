// Stand-in for an image-load helper holding the Glide owner view: only kind 3 of
// app.adapters.SwitchAction uses it, and nothing in the app constructs that kind.
package app.images

import android.view.View

open class ImageLoadHelper(@JvmField val owner: View)
