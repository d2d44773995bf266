// Stand-in for the cutout library's native AI segmentation (a JNI library that is not to be had):
// it finds no subject, so the AI mask is left as it is and 0 (not applied) is returned.
package com.fenvaro.cutout

import android.graphics.Bitmap

object NativeCutout {
    @JvmStatic
    fun applyAiMask(source: Bitmap?, mask: Bitmap?, width: Int, height: Int): Int = 0
}
