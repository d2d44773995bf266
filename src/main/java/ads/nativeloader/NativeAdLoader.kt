/*
 * Requests native ads through the Google Mobile Ads AdLoader and renders each loaded ad into a
 * caller's container, the integer type choosing ad unit keys, aspect ratio, size and layout.
 * loadAd returns early when the application reports ads disabled, else records the container and
 * calls the inherited startAdRequest. requestNativeAd routes failures to AdLoadFailureHandler and
 * loaded ads to AdLoadHandler; populateNativeAdView binds an ad into a new view and reports to the
 * AdRequestOptions callback.
 */
package ads.nativeloader

import com.fenvaro.camera.makeup.R

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams as ConstraintParams

import callback.ErrorCallback

import promo.ads.banner.AdLoadHandler

import ads.wrap.AdHolder

import adbase.AdHelper

import adconfig.AdRequestOptions
import config.AppConfigProvider

import com.fenvaro.promotion.ads.helper.AdRequestCallback

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.RemoteException
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import net.fenvaro.android.xmlparser.application.AbstractApplication

/**
 * Types 0 to 7 have their own branches; any other value gets the same ad unit ids and layout as
 * type 7.
 */
class NativeAdLoader(
    val type: Int
) : AdHelper() {
    override fun loadAd(
        context: Context,
        viewGroup: ViewGroup,
        layoutResId: String,
        iconResId: Int,
        callback: AdRequestOptions
    ) {
        val applicationContext = context.applicationContext
        // Only an Application that also implements AppConfigProvider is asked isAdEnabled; any
        // other context skips the check and the request goes ahead.
        if (applicationContext is Application) {
            var app: Application? = applicationContext
            if (app !is AppConfigProvider) {
                app = null
            }
            if (app != null) {
                val isUseAd = (app as AbstractApplication).isAdEnabled()
                if (!isUseAd) return
            }
        }

        mViewGroupList.add(viewGroup)
        startAdRequest(context, viewGroup, 1, layoutResId, iconResId, callback)
    }

    /**
     * Every tier passes 4628 as the first key and picks the second by type; 5 and 6 share keys,
     * and 0, 2, 4, 7 and other values share one.
     */
    override fun getPrimaryAdUnitId(context: Context): String {
        return when (type) {
            0 -> getString(context, 4628, 6328)
            1 -> getString(context, 4628, 6322)
            2 -> getString(context, 4628, 6328)
            3 -> getString(context, 4628, 6327)
            4 -> getString(context, 4628, 6328)
            5 -> getString(context, 4628, 6319)
            6 -> getString(context, 4628, 6319)
            7 -> getString(context, 4628, 6328)
            else -> getString(context, 4628, 6328)
        }
    }

    /**
     * Only types 1, 5 and 6 differ from getPrimaryAdUnitId here; every other type returns the same
     * id as the primary tier.
     */
    override fun getSecondaryAdUnitId(context: Context): String {
        return when (type) {
            0 -> getString(context, 4628, 6328)
            1 -> getString(context, 4628, 6323)
            2 -> getString(context, 4628, 6328)
            3 -> getString(context, 4628, 6327)
            4 -> getString(context, 4628, 6328)
            5 -> getString(context, 4628, 6320)
            6 -> getString(context, 4628, 6320)
            7 -> getString(context, 4628, 6328)
            else -> getString(context, 4628, 6328)
        }
    }

    /**
     * Types 1, 5 and 6 pick a third key; any tier can be empty since getString returns an empty
     * string on failure.
     */
    override fun getTertiaryAdUnitId(context: Context): String {
        return when (type) {
            0 -> getString(context, 4628, 6328)
            1 -> getString(context, 4628, 6321)
            2 -> getString(context, 4628, 6328)
            3 -> getString(context, 4628, 6327)
            4 -> getString(context, 4628, 6328)
            5 -> getString(context, 4628, 6318)
            6 -> getString(context, 4628, 6318)
            7 -> getString(context, 4628, 6328)
            else -> getString(context, 4628, 6328)
        }
    }

    override fun preloadAd(
        context: Context,
        adType: Int,
        callback: AdRequestCallback
    ) {
    }

    override fun requestNativeAd(
        context: Context,
        viewGroup: ViewGroup?,
        id: String,
        sort: Int,
        adRequestOptions: String,
        resId: Int,
        callback: AdRequestOptions,
        type: ErrorCallback
    ) {
        // this.type is needed because the ErrorCallback parameter is also named type; type 3 asks
        // for media aspect ratio 1, others 2.
        val adPosition = if (this.type == 3) 1 else 2
        val builder = AdLoader.Builder(context, id)
        builder.withNativeAdOptions(
            NativeAdOptions.Builder().setAdChoicesPlacement(0).setMediaAspectRatio(adPosition).build()
        )
        // Failures reach AdLoadFailureHandler with the caller's AdRequestOptions, ErrorCallback
        // and sort, and each loaded ad reaches AdLoadHandler along with this loader, the container
        // and resId.
        builder.withAdListener(AdLoadFailureHandler(callback, type, sort))
        builder.forNativeAd(AdLoadHandler(viewGroup, this, resId, callback))
        val loader = builder.build()
        // The configuration is process-wide and set before loadAd, so this request carries the
        // test device list; it replaces any configuration set elsewhere.
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder().setTestDeviceIds(listOf("B3EEABB8EE11C2BE770B684D95219ECB")).build()
        )
        loader.loadAd(AdRequest.Builder().build())

    }

    override fun canHandleClick(
        adHolder: AdHolder,
        viewGroup: ViewGroup
    ): Boolean {
        return false
    }

    /**
     * An empty string is returned when the application context is not an Application implementing
     * AppConfigProvider, or when get throws UnsatisfiedLinkError, which is printed and swallowed.
     */
    fun getString(
        context: Context,
        a: Int,
        b: Int
    ): String {
        var ctx = ""
        val applicationContext = context.applicationContext
        if (applicationContext is Application) {
            var app: Application? = applicationContext
            if (app !is AppConfigProvider) {
                app = null
            }
            if (app != null) {
                val provider = (app as AbstractApplication)
                try {
                    ctx = provider.get(a, b)
                } catch (ex: UnsatisfiedLinkError) {
                    ex.printStackTrace()
                }
            }
        }
        return ctx
    }

    /**
     * nativeAd is the destination container and nativeAdView the loaded ad; a new NativeAdView is
     * filled before the container is touched.
     */
    fun populateNativeAdView(nativeAd: ViewGroup, nativeAdView: NativeAd, adHolder: AdHolder, layoutResId: Int, callback: AdRequestOptions) {
        // Aspect ratio stays 1.0 without media content and becomes 0.0 if the media call throws
        // RemoteException; only type 3 reads it, to choose between two layouts.
        var aspectRatio = 1.0f
        val mediaAspectRatio = nativeAdView.mediaContent
        if (mediaAspectRatio != null) {
            try {
                aspectRatio = mediaAspectRatio.aspectRatio
            } catch (e: RemoteException) {
                Log.e("Ads", "", e)
                aspectRatio = 0.0f
            }
        }
        val ctx = nativeAd.context
        val adContainer = NativeAdView(ctx)
        adContainer.setBackgroundColor(ctx.getColor(2131100843))

        // Type 3 fills the parent in both directions (-1 is MATCH_PARENT); other types match width
        // and wrap height (-2).
        val adViewParams = when (type) {
            3 -> ViewGroup.LayoutParams(-1, -1)
            else -> ViewGroup.LayoutParams(-1, -2)
        }
        adContainer.layoutParams = adViewParams

        val inflater = LayoutInflater.from(ctx)

        // Layout resource for each ad style
        val adBackgroundRes = when (type) {
            0 -> 2131558857
            1 -> 2131558858
            2 -> 2131558859
            3 -> {
                // A ratio of at least 1 or the 0.0 failure value picks the first layout; for
                // example 1.78 picks 2131558860 and 0.56 picks 2131558861.
                if (aspectRatio >= 1f || aspectRatio == 0.0f) {
                    2131558860
                } else {
                    2131558861
                }
            }

            4 -> 2131558862
            5 -> 2131558864
            6 -> 2131558865
            7 -> 2131558866
            else -> 2131558866
        }

        // Inflating against adContainer without attaching lets the root's layout params be built
        // for that parent before addView attaches it.
        val adContainerRoot = inflater.inflate(adBackgroundRes, adContainer, false)
        adContainer.addView(adContainerRoot)

        val adIconButton: ImageView? = adContainer.findViewById(R.id.ad_choice)
        // A nonzero layoutResId is shown as the ad_choice image and routes its clicks to
        // onAdChoiceClick; zero hides the button.
        if (layoutResId != 0){
            adIconButton?.visibility = View.VISIBLE
            adIconButton?.setImageResource(layoutResId)
            adIconButton?.setOnClickListener { callback.onAdChoiceClick() }
        } else {
            adIconButton?.visibility = View.GONE
        }

        val mediaViewContainer: FrameLayout? = adContainer.findViewById(R.id.media_view)
        // A fresh MediaView replaces whatever the media_view frame holds and is registered on the
        // container, so later media binding targets it.
        if (mediaViewContainer != null) {
            val mMediaView = MediaView(adContainer.context)
            mediaViewContainer.removeAllViews()
            mediaViewContainer.addView(mMediaView, ViewGroup.LayoutParams(-1, -1))
            adContainer.mediaView = mMediaView
        }
        val adHeadline = adContainer.findViewById<TextView?>(R.id.ad_headline)
        val adBody = adContainer.findViewById<TextView?>(R.id.ad_body)
        val adCallToAction = adContainer.findViewById<View?>(R.id.ad_call_to_action)
        val adAdvertiser = adContainer.findViewById<TextView?>(R.id.ad_advertiser)
        val adAppIcon = adContainer.findViewById<ImageView?>(R.id.ad_app_icon)
        // Only the type 7 layout moves the attribution label around the media view
        val adAttribution = if (type == 7) adContainer.findViewById<View>(R.id.ad_attribution) as TextView else null
        // These assignments register the asset views; any may be null if the layout lacks that id,
        // and its block below is then skipped.
        adContainer.headlineView = adHeadline
        adContainer.bodyView = adBody
        adContainer.callToActionView = adCallToAction
        adContainer.iconView = adAppIcon
        adContainer.advertiserView = adAdvertiser

        adContainer.headlineView?.let {
            if (nativeAdView.headline != null) {
                it.visibility = View.VISIBLE
                (it as TextView).text = nativeAdView.headline
            } else {
                it.visibility = View.GONE
            }
        }

        // adAttribution is non-null only for type 7, so the constraint edits below apply to that
        // layout alone; -1 clears a constraint, and reassigning layoutParams makes the change take
        // effect.
        adContainer.mediaView.let {
            if (it != null) {
                if (nativeAdView.mediaContent != null) {
                    mediaViewContainer?.visibility = View.VISIBLE
                    it.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    it.mediaContent = nativeAdView.mediaContent!!
                    // With media, the attribution label sits inside the media view's top-start
                    // corner with equal margins on every side, and the headline goes below the
                    // media.
                    if (adAttribution != null && adAttribution.layoutParams is ConstraintParams){
                        (adAttribution.layoutParams as ConstraintParams).apply {
                            this.startToStart = R.id.media_view
                            this.topToTop = R.id.media_view
                            this.topToBottom = -1
                            val margin = adAttribution.resources.getDimensionPixelOffset(2131166266)
                            setMargins(margin, margin, margin, margin)
                            adAttribution.layoutParams = this
                        }
                    }
                    if (type == 7 && adHeadline != null && adHeadline.layoutParams is ConstraintParams){
                        (adHeadline.layoutParams as ConstraintParams).apply {
                            this.topToBottom = R.id.media_view
                            adHeadline.layoutParams = this
                        }
                    }
                } else {
                    // Without media, type 7 collapses the frame with GONE and other types keep its
                    // space with INVISIBLE; the label aligns with the headline's start below the
                    // frame, and the headline moves below the label.
                    mediaViewContainer?.visibility = if (type == 7) View.GONE else View.INVISIBLE
                    if (adAttribution != null && adAttribution.layoutParams is ConstraintParams){
                        (adAttribution.layoutParams as ConstraintParams).apply {
                            this.startToStart = R.id.ad_headline
                            this.topToBottom = R.id.media_view
                            this.topToTop = -1
                            setMargins(0,0,0,0)
                            adAttribution.layoutParams = this
                        }
                    }
                    if (type == 7 && adHeadline != null && adHeadline.layoutParams is ConstraintParams){
                        (adHeadline.layoutParams as ConstraintParams).apply {
                            this.topToBottom = R.id.ad_attribution
                            adHeadline.layoutParams = this
                        }
                    }
                }
            }
        }
        // Missing body text removes the view with GONE, while a missing call to action or
        // advertiser below only hides it with INVISIBLE and keeps its space.
        adContainer.bodyView?.apply {
            if (nativeAdView.body != null) {
                visibility = View.VISIBLE
                (this as TextView).text = nativeAdView.body
            } else {
                visibility = View.GONE
            }
        }

        adContainer.callToActionView?.let {
            if (nativeAdView.callToAction != null) {
                it.visibility = View.VISIBLE
                (it as TextView).text = nativeAdView.callToAction
            } else {
                it.visibility = View.INVISIBLE
            }
        }
        // The icon is shown only when both the icon and its drawable are present.
        adContainer.iconView?.let {
            val ad = nativeAdView.icon
            val icon = ad?.drawable as Drawable?
            if (ad != null && icon != null) {
                it.visibility = View.VISIBLE
                (it as ImageView).setImageDrawable(icon)
            } else {
                it.visibility = View.GONE
            }
        }
        adContainer.starRatingView?.let {
            if (nativeAdView.starRating != null) {
                it.visibility = View.VISIBLE
                (it as RatingBar).rating = nativeAdView.starRating!!.toFloat()
            } else {
                it.visibility = View.GONE
            }
        }
        adContainer.advertiserView?.let {
            if (nativeAdView.advertiser != null) {
                it.visibility = View.VISIBLE
                (it as TextView).text = nativeAdView.advertiser
            } else {
                it.visibility = View.INVISIBLE
            }
        }

        // The ad is registered only after every asset view is set and filled; the container is
        // swapped in only when shouldShowAdView is true, yet onAdShown runs either way.
        adContainer.setNativeAd(nativeAdView)
        if (callback.shouldShowAdView()) {
            nativeAd.removeAllViews()
            nativeAd.addView(adContainer)
        }
        callback.onAdShown(adHolder)
    }

}
