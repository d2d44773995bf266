package gl

/**
 * Holds the inputs a sticker flow mapper converts entities with (the app configuration and a
 * context), and the running animator of the owner that TaggedAnimatorListener kind 11 clears.
 */
class EglCore(
    @JvmField val appConfigures: Any?,
    @JvmField val context: Any?,
) {
    @JvmField var animator: Any? = null
}
