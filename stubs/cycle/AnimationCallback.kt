// Stand-in for a start/end callback of an animatable group;
// reached only from kinds of the merged app.sticker.ui.TaggedAnimatorListener, which nothing in
// the app constructs.
package cycle

interface AnimationCallback {
    fun onStart(group: Any?)

    fun onEnd(group: Any?)
}
