// Stand-in for the cutout library's native AI segmentation (a JNI library that is not to be had):
// the subject is the pixels that differ from the picture's border colour (its first pixel); they are
// copied into the mask, the rest left clear, and 1 (applied) is returned when there are any, else 0.
package com.fenvaro.cutout

import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.abs

object NativeCutout {
    @JvmStatic
    fun applyAiMask(source: Bitmap?, mask: Bitmap?, width: Int, height: Int): Int {
        if (source == null || mask == null || width <= 0 || height <= 0) return 0
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        val border = pixels[0]
        var found = 0
        for (i in pixels.indices) {
            if (differs(pixels[i], border)) found = 1 else pixels[i] = Color.TRANSPARENT
        }
        if (found == 1) mask.setPixels(pixels, 0, width, 0, 0, width, height)
        return found
    }

    /** Apart by more than a compressed picture's noise. */
    @JvmStatic
    fun differs(a: Int, b: Int): Boolean =
        abs(Color.red(a) - Color.red(b)) + abs(Color.green(a) - Color.green(b)) + abs(Color.blue(a) - Color.blue(b)) > 48
}
