package config

/** Told when an app-open ad is ready to show. */
interface AdLoadCallback {
    fun onAdLoaded()
}
