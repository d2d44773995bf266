package background

/**
 * Holds the inputs StickerResourceFlowMapper converts sticker entities with: the app
 * configuration and a context.
 */
class BackgroundDao(
    @JvmField val appConfigures: Any?,
    @JvmField val context: Any?,
)
