package adload

/** Told the outcome of an ad load; an implementer that only waits for other calls ignores it. */
interface AdLoadListener {
    fun onAdLoaded(result: AdLoadResult) {}

    /** Told of a native ad the ads SDK reports instead of a result. */
    fun reportFailure(fb: com.google.android.gms.internal.ads.Fb_2) {}
}
