// Stand-in for an animatable drawable group with start/end callbacks;
// reached only from kinds of the merged app.sticker.ui.TaggedAnimatorListener, which nothing in
// the app constructs.
package animatable

class AnimatableGroup {
    @JvmField val callbacks: ArrayList<Any?> = ArrayList()
}
