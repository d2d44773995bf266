// Stand-in for Material ShapeableImageView's private outline state (i its shape appearance, h the
// drawable built from it, b its content bounds), reached only from mode 0 of
// app.outline.ShapeOutlineProvider, which nothing in the app constructs.
package shape

import android.graphics.RectF
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

open class ShapeableOutlineTarget {
    @JvmField var i: ShapeAppearanceModel? = null
    @JvmField var h: MaterialShapeDrawable? = null
    @JvmField val b = RectF()
}
