// Stand-ins for the other gallery app's video view callbacks, reached only from kinds 5-9 of
// app.ui.deferred.ActionRunnable, which nothing in the app constructs.
package video

import android.view.View
import com.fenvaro.photos.gallery.simple.widget.CompatVideoView

open class SizeChangeCallback(@JvmField val view: View)

open class LayoutCallback(@JvmField val view: View)

open class PreparedCallback(@JvmField val view: View)

open class CompletionCallback(@JvmField val host: CompatVideoView)

open class AspectRatioItemViewHolder(@JvmField val view: View)
