// Stand-in for a view that follows an animation's state;
// reached only from kinds of the merged app.sticker.ui.TaggedAnimatorListener, which nothing in
// the app constructs.
package animstate

import android.animation.Animator

interface AnimationStateTarget {
    fun onStarted(animation: Animator)

    fun onEnded()

    fun onCancelled()
}
