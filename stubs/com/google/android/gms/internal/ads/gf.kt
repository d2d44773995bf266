// Stand-in for a Google Mobile Ads internal (no ads SDK here): its state check. Reached only from
// kind 9 of the merged app.sticker.ui.ProgressRunnable, which nothing in the app constructs.
package com.google.android.gms.internal.ads

object gf {
    /** A flag holder whose value (m) is the empty string here; read by app.uri.QueryUri's no-argument form. */
    class Flag {
        fun m(): Any = ""
    }

    @JvmField
    val k = Flag()

    @JvmStatic
    fun R(condition: Boolean) {
        check(condition)
    }
}
