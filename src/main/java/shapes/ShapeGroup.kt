package shapes

import android.graphics.Path

/** One cutout shape of the custom-sticker dialog: its outline in a 100 x 100 box and its icon. */
class ShapeGroup {
    @JvmField var path: Path? = null
    @JvmField var icon: Int = 0
}
