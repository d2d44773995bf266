// Stand-in for Material's slider internals (the slider view with its value-label list and its
// accessibility helper); reached only from kinds of the merged ProgressRunnable (11),
// AnimationUpdateListener (5) and TaggedAnimatorListener (12) that nothing in the app constructs.
package com.google.android.material.slider

import android.content.Context
import android.view.View

class g_2(context: Context) : View(context) {
    class AccessibilityHelper {
        /** Sends an accessibility event of the given type for a virtual view. */
        fun x(virtualViewId: Int, eventType: Int) {}
    }

    @JvmField val l: ArrayList<Any?> = ArrayList()
    @JvmField val h: AccessibilityHelper = AccessibilityHelper()
}
