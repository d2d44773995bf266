// Stand-in for a Google Mobile Ads internal (no ads SDK here): the ad signal collector. Reached only
// from kind 2 of the merged app.sticker.ui.EditorAsyncTask, which nothing in the app constructs.
package com.google.android.gms.internal.ads

import android.content.Context
import android.net.Uri

class X4_2 {
    /** The signal source; with no SDK it yields no signals. */
    class Signals {
        fun b(context: Context?): Any? = null
    }

    @JvmField
    val b = Signals()

    companion object {
        /** Adds the signals to the ad URL; with no SDK the URL is returned unchanged. */
        @JvmStatic
        fun d(uri: Uri, signals: Any?): Uri = uri
    }
}
