package androidx.work.impl.utils

import android.os.Build
import android.view.WindowManager
import androidx.annotation.RequiresApi

/**
 * Window helpers of API 28 and up.
 */
object i_2 {
    /** Lets the window draw into the display cutout on the short edges. */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.P)
    fun e(attributes: WindowManager.LayoutParams) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}
