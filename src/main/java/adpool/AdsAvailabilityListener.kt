package adpool

/**
 * Told when a source runs out of ads and when ads are available again.
 */
interface AdsAvailabilityListener {
    fun onAdsExhausted(source: AdsSource)

    fun onAdsAvailable(source: AdsSource)
}
