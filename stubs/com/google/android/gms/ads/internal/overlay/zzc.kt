// Stand-in for Google Mobile Ads' overlay launch info (no ads SDK here); only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it.
package com.google.android.gms.ads.internal.overlay

import android.content.Intent

class zzc {
    @JvmField var b: String = ""
    @JvmField var c: String = ""
    @JvmField var d: String = ""
    @JvmField var e: String = ""
    @JvmField var f: String = ""
    @JvmField var h: Intent? = null
    @JvmField var j: Boolean = false
}
