package bundle

/**
 * Keeps the FaceUnity bundles that are loaded; one shared instance is kept in [instance].
 */
class BundleManager {
    companion object {
        @JvmField
        var instance: BundleManager? = null
    }
}
