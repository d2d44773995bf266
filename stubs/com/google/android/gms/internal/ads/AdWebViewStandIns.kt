// Stand-ins for Google Mobile Ads internals (the ad web view Be_2, the per-thread Mac holder hB),
// reached only from unconstructed kinds of app.media.ImagePrintHelper; no ads SDK here.
package com.google.android.gms.internal.ads

import android.content.Context
import android.view.View
import android.webkit.WebView
import app.media.ImagePrintHelper
import java.security.Key
import javax.crypto.Mac

/** The ad web view: its overlay state (K), its view (P) and the overlay flag (M0). */
open class Be_2(context: Context) : WebView(context) {
    open fun K(): Any? = null

    open fun P(): View = this

    open fun M0(overlay: Boolean) = Unit
}

/** One Mac per thread, made from the helper's algorithm (extra) and key (lock). */
class hB(@JvmField val owner: Any?, @JvmField val kind: Int) : ThreadLocal<Any?>() {
    override fun initialValue(): Any? {
        val helper = owner as ImagePrintHelper
        val mac = Mac.getInstance(helper.extra as String)
        mac.init(helper.lock as Key)
        return mac
    }
}
