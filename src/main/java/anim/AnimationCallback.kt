package anim

/** Panel animation end callback; kind 1 has nothing more to do once the slide ends. */
class AnimationCallback(private val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
