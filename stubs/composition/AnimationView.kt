// Stand-in for an animation view driven by a drawable's progress;
// reached only from a kind of the merged app.sticker.ui.AnimationUpdateListener that nothing in
// the app constructs.
package composition

interface AnimationView {
    fun setProgress(progress: Float)
}
