// Stand-in for a progress indicator view of another app's screens, reached only from kind 7 of
// app.animation.AnimationUpdateListener (nothing in the app constructs that kind with one).
package progress

open class ProgressIndicator {
    @JvmField var progress = 0f

    open fun setProgress(value: Float) {
        progress = value
    }
}
