// Stand-in for LottieDrawable's private state (its composition layer and its progress animator),
// reached only from kind 3 of app.sticker.ui.AnimationUpdateListener, which nothing in the app
// constructs.
package com.airbnb.lottie

import composition.AnimationView

open class u_2 {
    /** The progress animator; a() is its absolute animated value. */
    open class Progress {
        @JvmField var value: Float = 0f
        fun a(): Float = value
    }

    @JvmField var p: AnimationView? = null
    @JvmField val b: Progress = Progress()
}
