// Stand-in for Google Mobile Ads' flag registry (no ads SDK here); only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it. Every flag reads its default.
package adsconfig

import com.google.android.gms.internal.ads.O7_2

class AdFlags {
    class Config {
        fun read(flag: O7_2): Any? = flag.defaultValue
    }

    @JvmField val config = Config()

    companion object {
        @JvmField val instance = AdFlags()
    }
}
