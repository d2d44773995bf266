package svg

import android.graphics.Path

/** Turns SVG path data (the "d" attribute) into a Path. */
object PathParser {
    @JvmStatic
    fun parseAssetSvg(pathData: String): Path =
        androidx.core.graphics.PathParser.createPathFromPathData(pathData)
}
