// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): no ad network here.
// Every load fails: with no ad unit id as an invalid request, otherwise with no fill. No ad is
// ever shown.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString(): String = "{ Code: $code, Message: $message, Domain: $domain }"
}

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
        const val ERROR_DOMAIN = "com.google.android.gms.ads"

        /** The failure every load gets here, logged as the SDK logs it. */
        internal fun failure(adUnitId: String?): LoadAdError =
            (if (adUnitId.isNullOrEmpty()) LoadAdError(ERROR_CODE_INVALID_REQUEST, "No ad unit id", ERROR_DOMAIN)
            else LoadAdError(ERROR_CODE_NO_FILL, "No fill (no ad network)", ERROR_DOMAIN)).also {
                Log.d("Ads", "Ad failed to load: $it")
            }

        internal fun post(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post(block)
        }
    }
}

abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}

class RequestConfiguration private constructor(val testDeviceIds: List<String>) {
    class Builder {
        private var ids: List<String> = emptyList()
        fun setTestDeviceIds(ids: List<String>): Builder { this.ids = ids; return this }
        fun build(): RequestConfiguration = RequestConfiguration(ids)
    }
}

object MobileAds {
    private var requestConfiguration: RequestConfiguration = RequestConfiguration.Builder().build()

    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = requestConfiguration

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }

    /**
     * Unlike the SDK's initialization, this does nothing.
     */
    @JvmStatic
    fun initialize(context: Context) {}
}

interface MediaContent {
    val aspectRatio: Float
    fun hasVideoContent(): Boolean
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
    }
}

class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adUnitId: String = ""
    var adListener: AdListener? = null
    var adSize: AdSize? = null

    /**
     * Unlike the SDK, this sends no request: if a listener is set, it posts a load failure to the
     * main thread.
     */
    fun loadAd(request: AdRequest) {
        val listener = adListener ?: return
        AdRequest.post { listener.onAdFailedToLoad(AdRequest.failure(adUnitId)) }
    }

    fun destroy() {
        adListener = null
    }
}

class AdLoader private constructor(
    private val adUnitId: String,
    private val listener: AdListener?,
) {
    var isLoading: Boolean = false
        private set

    /**
     * This also always fails through a posted callback, and isLoading stays true until that post
     * runs.
     */
    fun loadAd(request: AdRequest) {
        val l = listener ?: return
        isLoading = true
        AdRequest.post {
            isLoading = false
            l.onAdFailedToLoad(AdRequest.failure(adUnitId))
        }
    }

    class Builder(val context: Context, private val adUnitId: String) {
        private var listener: AdListener? = null
        /**
         * Unlike the SDK, this drops the listener, so no native ad is ever delivered.
         */
        fun forNativeAd(listener: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener): Builder = this
        fun withAdListener(listener: AdListener): Builder { this.listener = listener; return this }
        fun withNativeAdOptions(options: com.google.android.gms.ads.nativead.NativeAdOptions): Builder = this
        fun build(): AdLoader = AdLoader(adUnitId, listener)
    }
}
