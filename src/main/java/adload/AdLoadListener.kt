package adload

/** Told the outcome of an ad load; an implementer that only waits for other calls ignores it. */
interface AdLoadListener {
    fun onAdLoaded(result: AdLoadResult) {}
}
