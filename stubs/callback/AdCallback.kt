// Stand-in for an ads callback told when an ad animation starts (true) or ends (false);
// reached only from kinds of the merged app.sticker.ui.TaggedAnimatorListener, which nothing in
// the app constructs.
package callback

fun interface AdCallback {
    fun invoke(started: Boolean)
}
