/*
 * Loads and renders AdMob native ads behind the AdHelper interface. Ad unit ids come from the
 * application through readAdUnitId, which all three id getters share. preloadAd checks the
 * promotion switch and then hands off to the base class's requestAd. loadNativeAd builds an
 * AdLoader that sends loaded ads to DispatchAdapter and load events to AdLoadPoller.
 * populateNativeAdView then binds a loaded NativeAd's assets into a NativeAdView, hides views
 * whose asset is absent, and must finish with setNativeAd.
 */
package ads.nativeloader

import callback.ErrorCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.MediaContent
import adconfig.AdRequestOptions
import config.AppConfigProvider
import ads.wrap.AdHolder
import adlistener.AdLoadListener
import com.google.android.gms.ads.AdLoader
import adsource.AdHelper
import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.fenvaro.camera.makeup.cam.editor.DispatchAdapter
import com.fenvaro.camera.makeup.cam.editor.R
import com.fenvaro.promotion.ads.helper.AdRequestCallback
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import net.fenvaro.android.xmlparser.application.AbstractApplication

class NativeAdLoader2 : AdHelper() {

    /**
     * Holds the loader from the most recent loadNativeAd call; each call replaces it, so only the
     * last loader stays reachable here.
     */
    var adLoader: AdLoader? = null

    override fun loadAd(
        context: Context,
        container: ViewGroup?,
        adUnitId: String?,
        adCount: Int,
        listener: AdLoadListener?
    ) {
        // Intentionally empty.
    }

    /**
     * Returns an empty string unless the application context is an Application implementing
     * AppConfigProvider and the native lookup succeeds; an UnsatisfiedLinkError is printed and
     * swallowed, so callers still get the empty value instead of a crash.
     */
    fun readAdUnitId(context: Context): String {
        var adUnitId = ""
        if (context.applicationContext is Application) {
            val applicationContext = context.applicationContext as Application
            if (applicationContext is AppConfigProvider) {
                //调用JNI方法获取广告id
                try {
                    adUnitId = (applicationContext as AbstractApplication).get(4628, 6328)
                } catch (e: UnsatisfiedLinkError) {
                    e.printStackTrace()
                }
            }
        }
        return adUnitId
    }

    /**
     * Skips the request entirely when the application reports promotion disabled; any other
     * context falls through to requestAd with no container, an empty placement and color 0.
     */
    override fun preloadAd(context: Context, screenHeightDp: Int, callback: AdRequestCallback?) {
        val applicationContext: Context? = context.applicationContext
        if (applicationContext is Application) {
            if (applicationContext is AppConfigProvider && !(applicationContext as AbstractApplication).isPromotionEnable()) return
        }
        requestAd(context, null, screenHeightDp, "", 0, callback)
    }


    /**
     * The primary, secondary and tertiary getters all return readAdUnitId's result, so the three
     * ids never differ.
     */
    override fun getPrimaryAdUnitId(context: Context): String {
        return readAdUnitId(context)
    }

    override fun getSecondaryAdUnitId(context: Context): String {
        return readAdUnitId(context)
    }

    override fun getTertiaryAdUnitId(context: Context): String {
        return readAdUnitId(context)
    }

    /**
     * Returns false without touching the view when it is not a NativeAdView or the holder's ad is
     * not a NativeAd; otherwise it binds every asset and returns true.
     */
    override fun populateNativeAdView(adHolder: AdHolder, nativeAdView: ViewGroup): Boolean {
        if (nativeAdView is NativeAdView) {
            val ad = adHolder.getAd()
            if (ad is NativeAd) {
                val adView = nativeAdView

                // A new MediaView is made on each call and the container is cleared first, so
                // binding the same view twice leaves one MediaView rather than stacking them.
                var mediaViewContainer = adView.findViewById<FrameLayout>(R.id.ad_media_container)
                if (mediaViewContainer != null) {
                    val mediaView = MediaView(adView.context)
                    mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    mediaViewContainer.removeAllViews()
                    mediaViewContainer.addView(mediaView, ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT))
                    adView.mediaView = mediaView
                }
                // A missing id yields null and that asset is skipped below; an id found with a
                // different view type would fail at the casts that set text or images.
                val headlineView = adView.findViewById<TextView>(R.id.ad_headline)
                val bodyView = adView.findViewById<TextView>(R.id.ad_body)
                val callToActionView = adView.findViewById<View>(R.id.ad_call_to_action)
                val advertiserView = adView.findViewById<TextView>(R.id.ad_advertiser)
                val iconView = adView.findViewById<ImageView>(R.id.ad_icon)

                adView.headlineView = headlineView
                adView.bodyView = bodyView
                adView.callToActionView = callToActionView
                adView.iconView = iconView
                adView.advertiserView = advertiserView

                val headlineView2 = adView.headlineView
                // Missing headline, body, icon and rating collapse with GONE, while missing media,
                // call to action and advertiser use INVISIBLE and keep their space in the layout.
                if (headlineView2 != null) {
                    if (ad.headline != null) {
                        headlineView2.visibility = View.VISIBLE
                        (headlineView2 as TextView).text = ad.headline
                    } else {
                        headlineView2.visibility = View.GONE
                    }
                }

                val mediaView2 = adView.mediaView
                if (mediaView2 != null) {
                    if (ad.mediaContent != null) {
                        if (mediaViewContainer != null) {
                            mediaViewContainer.visibility = View.VISIBLE
                        }
                        mediaView2.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        val mediaContent: MediaContent = ad.mediaContent!!
                        mediaView2.mediaContent = mediaContent
                    } else {
                        if (mediaViewContainer != null) {
                            mediaViewContainer.visibility = View.INVISIBLE
                        }
                    }
                }

                val bodyView2 = adView.bodyView
                if (bodyView2 != null) {
                    if (ad.body != null) {
                        bodyView2.visibility = View.VISIBLE
                        (bodyView2 as TextView).text = ad.body
                    } else {
                        bodyView2.visibility = View.GONE
                    }
                }

                val callToActionView2 = adView.callToActionView
                if (callToActionView2 != null) {
                    if (ad.callToAction != null) {
                        callToActionView2.visibility = View.VISIBLE
                        (callToActionView2 as TextView).text = ad.callToAction
                    } else {
                        callToActionView2.visibility = View.INVISIBLE
                    }
                }

                val iconView2 = adView.iconView
                if (iconView2 != null) {
                    val icon: NativeAd.Image? = ad.icon
                    val drawable: Drawable? = icon?.drawable
                    if (icon == null || drawable == null) {
                        iconView2.visibility = View.GONE
                    } else {
                        iconView2.visibility = View.VISIBLE
                        (iconView2 as ImageView).setImageDrawable(drawable)
                    }
                }

                // starRatingView is never assigned in this method, so this branch only runs if the
                // view already had one set.
                val starRatingView = adView.starRatingView
                if (starRatingView != null) {
                    if (ad.starRating != null) {
                        starRatingView.visibility = View.VISIBLE
                        (starRatingView as RatingBar).rating = ad.starRating!!.toFloat()
                    } else {
                        starRatingView.visibility = View.GONE
                    }
                }

                val advertiserView2 = adView.advertiserView
                if (advertiserView2 != null) {
                    if (ad.advertiser != null) {
                        advertiserView2.visibility = View.VISIBLE
                        (advertiserView2 as TextView).text = ad.advertiser
                    } else {
                        advertiserView2.visibility = View.INVISIBLE
                    }
                }

                // The SDK expects asset views to be registered before setNativeAd, which is why
                // this call comes last.
                adView.setNativeAd(ad)

                return true
            }
        }

        return false
    }

    override fun loadNativeAd(
        context: Context,
        container: ViewGroup?,
        adUnitId: String,
        screenHeightDp: Int,
        placement: String?,
        color: Int,
        callback: AdRequestOptions?,
        onLoaded: ErrorCallback?
    ) {
        // Returns before building anything when screenHeightDp is zero or negative; for example, 0
        // sends no request and fires no callback.
        if (screenHeightDp <= 0) return
        // Two counters starting at zero, handed to AdLoadPoller; because this is an array, whoever
        // holds it can change the values in place.
        val retryAttempts = arrayOf(0, 0)
        val adLoaderBuilder = AdLoader.Builder(context, adUnitId)
        adLoaderBuilder.withNativeAdOptions(
            NativeAdOptions.Builder().setAdChoicesPlacement(0).setMediaAspectRatio(2).build()
        )
        // A null onLoaded is replaced with a no-op callback, so AdLoadPoller always receives a
        // non-null one.
        adLoaderBuilder.withAdListener(AdLoadPoller(retryAttempts, this, screenHeightDp, onLoaded ?: ErrorCallback { _, _ -> }))
        // Each loaded NativeAd goes to DispatchAdapter along with the request options, while
        // failures and other lifecycle events go to AdLoadPoller.
        adLoaderBuilder.forNativeAd(DispatchAdapter(callback, 19))
        val loader = adLoaderBuilder.build()
        adLoader = loader
        // This configuration is global to MobileAds, so it affects every later request in the
        // process, not just this loader.
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder().setTestDeviceIds(listOf("YOUR_TEST_DEVICE_ID")).build()
        )
        val currentLoader = adLoader!!
        // A RemoteException from the SDK is logged and dropped, so the caller gets no error
        // callback from this path.
        try {
            val request = AdRequest.Builder().build()
            currentLoader.loadAd(request)
        } catch (e: RemoteException) {
            Log.e("Ads", "Failed to load ads.", e)
        }
    }
}
