// Stand-in for the maker's promotion SDK (absent, not to be had): the screen that shows an app-open
// ad. With no ads SDK it has nothing to show; AppOpenAdCallback only closes it.
package com.fenvaro.promotion.ads.helper

import android.app.Activity

open class AppOpenAdsActivity : Activity()
