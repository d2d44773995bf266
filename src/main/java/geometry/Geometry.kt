package geometry

import android.graphics.RectF

/**
 * The editor's shared empty rectangle. Layers copy it (`RectF(Geometry.DEFAULT_RECT)`) as the
 * "not laid out yet" value of their bounds and compare against it to tell the first layout.
 * The names are the ones the callers use; all are the same all-zero rectangle.
 */
object Geometry {
    @JvmField val DEFAULT_RECT: RectF = RectF()
    @JvmField val DEFAULT_BOUNDS: RectF = DEFAULT_RECT
    @JvmField val EMPTY_RECT: RectF = DEFAULT_RECT
    @JvmField val defaultRect: RectF = DEFAULT_RECT
    @JvmField val defaultBounds: RectF = DEFAULT_RECT
    @JvmField val emptyRect: RectF = DEFAULT_RECT
}
