// Stand-in for the target of kind 0 of the merged class app.animation.AnimationUpdateListener, which nothing in the app constructs: an overlay drawable faded by alpha progress.
package app.animation

import android.graphics.drawable.Drawable

class MakeupSetter(@JvmField val overlay: Drawable) {
    @JvmField var alphaProgress = 0f
}
