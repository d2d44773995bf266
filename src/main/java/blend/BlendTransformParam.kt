package blend

import android.graphics.RectF
import gallery.transform.BrushStroke
import java.util.ArrayList

/**
 * A double exposure edit: the picked picture ([stickerPath]) with its opacity and blend mode, the
 * size it was decoded at, the edited picture's size, where it was placed on that picture
 * ([canvasWidth] = its mapped box, [bounds] = its crop), its rotation and the brush strokes over it.
 */
class BlendTransformParam {
    @JvmField var stickerPath: String? = null
    @JvmField var opacity: Int = 255
    @JvmField var blendMode: Int = 0
    @JvmField var bitmapWidth: Int = 0
    @JvmField var bitmapHeight: Int = 0
    @JvmField var viewWidth: Int = 0
    @JvmField var viewHeight: Int = 0
    @JvmField var canvasWidth: RectF = RectF()
    @JvmField var bounds: RectF = RectF()
    @JvmField var rotation: Float = 0f
    @JvmField var paths: ArrayList<BrushStroke> = ArrayList()

    /** The picture to load ([stickerPath]). */
    val imageSource: String?
        get() = stickerPath

    /** The paint alpha ([opacity]). */
    val alpha: Int
        get() = opacity

    /** The size the picture is loaded at. */
    val overrideWidth: Int
        get() = bitmapWidth
    val overrideHeight: Int
        get() = bitmapHeight

    /** The size the placement was measured in (the edited picture's). */
    val sourceWidth: Int
        get() = viewWidth
    val sourceHeight: Int
        get() = viewHeight

    /** The placed box of the picture ([canvasWidth]). */
    val destRect: RectF
        get() = canvasWidth

    /** The crop of the picture ([bounds]). */
    val offset: RectF
        get() = bounds

    val brushPaths: ArrayList<BrushStroke>
        get() = paths
}
