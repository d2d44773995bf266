// Stand-in for a Google Mobile Ads internal (no ads SDK here): a flag holder whose d flag gives
// the ad URL path. Reached only from kind 2 of the merged app.sticker.ui.EditorAsyncTask (never
// constructed). The path is not in the code; with no SDK it is empty.
package com.google.android.gms.internal.ads

class g8_2 {
    class Flag(private val value: Any?) {
        fun m(): Any? = value
    }

    companion object {
        @JvmField
        val d = Flag("")
    }
}
