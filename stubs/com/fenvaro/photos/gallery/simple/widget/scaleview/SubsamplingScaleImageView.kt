// Stand-in for another gallery app's zoomable image view, reached only from kind 1 of
// app.animation.AnimationUpdateListener and TypedHolder.onComplete, kinds nothing in the app
// constructs with one.
package com.fenvaro.photos.gallery.simple.widget.scaleview

import android.content.Context
import android.view.View

open class SubsamplingScaleImageView(context: Context) : View(context) {
    @JvmField var animationProgress = 0f
    @JvmField var animating = false

    open fun refresh(force: Boolean) {}

    companion object {
        @JvmField val sharedList: MutableList<Any?> = ArrayList()
    }
}
