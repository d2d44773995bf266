// Stand-in for androidx.webkit's internal WebView feature table (androidx.webkit is not served,
// and Robolectric has no WebView provider): a named feature with its framework and
// provider-side availability. No feature is registered.
package feature

abstract class Feature(val featureName: String) {
    abstract fun isEnabled(): Boolean

    abstract fun isAvailable(): Boolean

    companion object {
        @JvmField
        val allFeatures: MutableSet<Feature> = HashSet()
    }
}

object FeatureRegistry {
    @JvmField
    var feature: Feature? = null
}
