// Stand-in for Google Mobile Ads' intent launcher (no ads SDK here); only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it.
// Intents start as plain activities.
package app.serial

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.gms.internal.ads.Nk

object AdIntents {
    /** Result 5 means the data was opened. */
    @JvmStatic fun openData(context: Context, data: Uri?): Int {
        context.startActivity(Intent(Intent.ACTION_VIEW, data))
        return 5
    }

    @JvmStatic fun startActivityLogged(context: Context, intent: Intent, nk: Nk?, label: String?) =
        context.startActivity(intent)

    @JvmStatic fun startActivity(context: Context, intent: Intent) = context.startActivity(intent)

    @JvmStatic fun prepareIntent(context: Context, intent: Intent) {}
}
