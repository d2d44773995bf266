// Stand-in for the state of an animation cycling through values;
// reached only from kinds of the merged app.sticker.ui.TaggedAnimatorListener, which nothing in
// the app constructs.
package cycle

class CycleAnimationState {
    class Spec {
        @JvmField val values: ArrayList<Any?> = ArrayList()
    }

    @JvmField var cycleIndex: Int = 0
    @JvmField var cycleChanged: Boolean = false
    @JvmField val spec: Spec = Spec()
}
