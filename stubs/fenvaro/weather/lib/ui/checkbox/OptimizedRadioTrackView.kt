// Stand-in for the weather library's radio track view, reached only from kind 15 of
// app.animation.AnimationUpdateListener (nothing in the app constructs that kind).
package fenvaro.weather.lib.ui.checkbox

import android.animation.ValueAnimator

open class OptimizedRadioTrackView {
    companion object {
        @JvmStatic
        fun applyFrame(view: OptimizedRadioTrackView, animator: ValueAnimator) {}
    }
}
