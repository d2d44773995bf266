package app.adapters

/** Small numeric helpers shared by the editor, gallery transforms and collections. */
object MathUtils {
    /** The larger of two floats. */
    @JvmStatic
    fun max(a: Float, b: Float): Float = Math.max(a, b)

    /** The scale that makes both ratios fit: the larger of the two. */
    @JvmStatic
    fun fitScale(a: Float, b: Float): Float = Math.max(a, b)

    /** The initial capacity of a hash set or map that holds expectedSize entries without rehashing. */
    @JvmStatic
    fun hashCapacity(expectedSize: Int): Int = when {
        expectedSize < 0 -> expectedSize
        expectedSize < 3 -> expectedSize + 1
        expectedSize < (1 shl 30) -> (expectedSize / 0.75f + 1.0f).toInt()
        else -> Int.MAX_VALUE
    }

    /** The bundle path of a makeup texture name: the name with the ".bundle" suffix the makeup slots accept. */
    @JvmStatic
    fun texturePath(name: String): String = if (name.endsWith(".bundle")) name else "$name.bundle"

    /** A texture value read from a makeup bean's attributes, as the bundle path the makeup slots accept. */
    @JvmStatic
    fun parseTexture(value: String): String = texturePath(value.trim())
}
