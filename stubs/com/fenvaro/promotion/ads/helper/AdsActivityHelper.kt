// Stand-in for the promotion SDK's per-activity ads helper. Only kind 11 of
// androidx.media3.transformer.n0_2, which nothing in this app constructs, calls it; it shows no ad.
package com.fenvaro.promotion.ads.helper

import android.app.Activity

open class AdsActivityHelper {
    companion object {
        /** Shows nothing: the stand-in has no ads to attach to [activity]. */
        @JvmStatic
        fun handleActivity(helper: AdsActivityHelper, activity: Activity) {
        }
    }
}
