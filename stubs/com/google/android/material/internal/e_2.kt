// Stand-in for a Material internal that follows an animated x position (library internals), reached only from kind 8 of the merged class app.animation.AnimationUpdateListener, which nothing in the app constructs.
package com.google.android.material.internal

open class e_2 {
    @JvmField var x = 0f

    open fun a(value: Float) {
        x = value
    }
}
