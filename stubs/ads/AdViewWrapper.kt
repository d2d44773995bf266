// Stand-in for an ad view wrapper that forwards touches to its ad (no ads SDK here);
// reached only from a kind of the merged app.sticker.ui.TouchHandler that nothing in the app
// constructs.
package ads

import android.view.MotionEvent

class AdViewWrapper {
    class TouchSink {
        fun h(event: MotionEvent?) {}
    }

    class Delegate {
        @JvmField val b: TouchSink = TouchSink()
    }

    @JvmField var adDelegate: Delegate? = null
}
