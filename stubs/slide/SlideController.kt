// Stand-in for a controller of a sliding view;
// reached only from kinds of the merged app.sticker.ui.TaggedAnimatorListener, which nothing in
// the app constructs.
package slide

import android.view.View

class SlideController(@JvmField val slidingView: View) {
    @JvmField var offset: Float = 0f

    fun updateOffset(value: Float) {
        offset = value
    }
}
