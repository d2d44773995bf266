// Stand-in for the other gallery app's drag-to-dismiss frame, reached only from
// app.gallery.dismiss.DismissGestureHandler, which nothing in the app constructs.
package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.widget.FrameLayout

open class DismissFrameLayout(context: Context) : FrameLayout(context) {
    interface DismissListener {
        fun onDragOffsetChanged(offset: Float)
        fun onDragReset()
        fun shouldAnimateDismiss(): Boolean
        fun onDismiss()
    }

    @JvmField var dismissListener: DismissListener? = null
    @JvmField var dragOffset = 0f
    @JvmField var dismissOffset = 0f
    @JvmField var dismissProgress = 0f
    @JvmField var originalWidth = 0
    @JvmField var originalHeight = 0
    @JvmField var currentWidth = 0
    @JvmField var currentHeight = 0
    @JvmField var originalLeftMargin = 0
    @JvmField var currentLeftMargin = 0
    @JvmField var originalTopMargin = 0
    @JvmField var currentTopMargin = 0

    /** Puts the frame back where the drag started. */
    open fun restorePosition() {
        dragOffset = 0f
        translationY = 0f
        dismissListener?.onDragOffsetChanged(0f)
        dismissListener?.onDragReset()
    }
}
