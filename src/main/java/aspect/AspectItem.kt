package aspect

import crop.AspectRatio

/** One row of the crop panel's ratio list: the crop ratio and the ratio shown for it. */
class AspectItem {
    @JvmField var ratio: ratio.AspectRatio? = null
    @JvmField var aspectRatio: AspectRatio = AspectRatio.Free
}
