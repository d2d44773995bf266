package crop

import android.graphics.RectF

/** Sets the undimmed area of a crop geometry. */
object CropBoundsUtils {
    /** The undimmed area becomes [bounds], so it matches the crop frame set with it. */
    @JvmStatic
    fun apply(mask: RectF, bounds: RectF?) {
        if (bounds != null) mask.set(bounds)
    }
}
