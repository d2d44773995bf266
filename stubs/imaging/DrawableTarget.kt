// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package imaging

import android.graphics.drawable.Drawable
import android.widget.ImageView

class DrawableTarget(@JvmField val view: ImageView) {
    companion object {
        @JvmStatic
        fun applyDrawable(target: DrawableTarget, drawable: Drawable) = target.view.setImageDrawable(drawable)
    }
}
