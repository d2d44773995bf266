package gallery.transform

import android.graphics.RectF

/**
 * The double-exposure step of an edit record: the picture laid over the photo ([imageSource],
 * loaded at [overrideWidth] x [overrideHeight]), where it sits ([destRect] in a
 * [sourceWidth] x [sourceHeight] frame, moved by [offset] and turned by [rotation]), how it is
 * blended ([blendMode] 0..6, [alpha] 0..255) and the brush strokes that mask it.
 */
class BlendParams {
    var imageSource: Any? = null
    var overrideWidth: Float = 0.0f
    var overrideHeight: Float = 0.0f
    var blendMode: Int = 0
    var alpha: Int = 255
    var sourceWidth: Int = 0
    var sourceHeight: Int = 0
    var offset: RectF = RectF()
    var destRect: RectF = RectF()
    var rotation: Float = 0.0f
    var brushPaths: ArrayList<BrushStroke> = ArrayList()
}
