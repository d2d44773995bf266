// Stand-in for the weather library's animated radio button, reached only from kind 14 of
// app.animation.AnimationUpdateListener (nothing in the app constructs that kind with one).
package fenvaro.weather.lib.ui.checkbox

import android.animation.ValueAnimator

open class OptimizedRadioButton {
    companion object {
        @JvmStatic
        fun applyFrame(view: OptimizedRadioButton, animator: ValueAnimator) {}
    }
}
