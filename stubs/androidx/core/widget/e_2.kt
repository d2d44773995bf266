// Stand-in for AutoScrollHelper / ListViewAutoScrollHelper internals (ClampedScroller, the
// scroll flags, target views), reached only from kind 22 of core.dispatch.DispatchRunnable.
package androidx.core.widget

import android.view.View
import android.widget.ListView

open class e_2(@JvmField val c: View, @JvmField val q: ListView) {
    class Scroller {
        @JvmField var d = 0
        @JvmField var e = 0L
        @JvmField var f = 0L
        @JvmField var g = 0L
        @JvmField var h = 0f
        @JvmField var i = 0

        /** The ramp value at the given time, 0..1. */
        fun a(currentTime: Long): Float = 0f
    }

    @JvmField val a = Scroller()
    @JvmField var m = false
    @JvmField var n = false
    @JvmField var o = false

    /** shouldAnimate. */
    open fun i(): Boolean = false
}
