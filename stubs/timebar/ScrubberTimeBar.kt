// Stand-in for media3 DefaultTimeBar's private scrubber state (W0 a constant, F the scrubber scale,
// a the seek bounds), reached only from the last kind of app.animation.AnimationUpdateListener
// (nothing in the app constructs that kind).
package timebar

import android.content.Context
import android.graphics.Rect
import android.view.View

open class ScrubberTimeBar(context: Context) : View(context) {
    @JvmField var F = 0f
    @JvmField val a = Rect()

    companion object {
        const val W0 = 0
    }
}
