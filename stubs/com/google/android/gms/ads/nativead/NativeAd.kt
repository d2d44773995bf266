// Stand-in for Google Mobile Ads native ads (com.google.android.gms:play-services-ads): with no
// ad network no native ad is ever loaded; the view classes exist so layouts and code that place
// one can be built.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.MediaContent

/**
 * Ad types and views that build, but no native ad is ever loaded, so these views only hold what
 * they are given.
 */
abstract class NativeAd {
    abstract class Image {
        abstract val drawable: Drawable?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }

    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val advertiser: String?
    abstract val icon: Image?
    abstract val starRating: Double?
    abstract val mediaContent: MediaContent?
    abstract fun destroy()
}

class NativeAdOptions private constructor(val mediaAspectRatio: Int, val adChoicesPlacement: Int) {
    class Builder {
        private var ratio = 0
        private var placement = 1
        fun setMediaAspectRatio(ratio: Int): Builder { this.ratio = ratio; return this }
        fun setAdChoicesPlacement(placement: Int): Builder { this.placement = placement; return this }
        fun build(): NativeAdOptions = NativeAdOptions(ratio, placement)
    }

    companion object {
        const val ADCHOICES_TOP_LEFT = 0
        const val ADCHOICES_TOP_RIGHT = 1
        const val NATIVE_MEDIA_ASPECT_RATIO_ANY = 1
        const val NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE = 2
    }
}

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var mediaContent: MediaContent? = null
    private var scaleType: ImageView.ScaleType? = null
    fun setImageScaleType(scaleType: ImageView.ScaleType) { this.scaleType = scaleType }
}

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var advertiserView: View? = null
    var starRatingView: View? = null
    var mediaView: MediaView? = null
    private var nativeAd: NativeAd? = null
    /**
     * Only stores the ad, unlike the Google Mobile Ads NativeAdView, which also registers it with
     * its asset views to track clicks and impressions.
     */
    fun setNativeAd(ad: NativeAd) { nativeAd = ad }
    fun destroy() { nativeAd = null }
}
