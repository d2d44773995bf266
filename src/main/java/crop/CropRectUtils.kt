package crop

import android.graphics.RectF

/** Sets the crop frame of a crop geometry. */
object CropRectUtils {
    /** The crop frame becomes [bounds] (an earlier crop restored, or the whole image area). */
    @JvmStatic
    fun apply(crop: RectF, bounds: RectF?) {
        if (bounds != null) crop.set(bounds)
    }
}
