package animation

/** A value animated over keyframes; static when it never changes. */
interface AnimatedValue {
    fun getKeyframes(): List<*>

    fun isStatic(): Boolean
}
