// Stand-in for a target that runs an action when an animation ends;
// reached only from kinds of the merged app.sticker.ui.TaggedAnimatorListener, which nothing in
// the app constructs.
package endaction

fun interface EndActionTarget {
    fun runEndAction()
}
