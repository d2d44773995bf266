/*
 * Loads the app's label on a background dispatcher and puts it in the view; with no context the
 * text becomes null.
 */
package fenvaro.iab.lib.vip.activity

import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun VipOffersFragment.bindAppName(tvAppName: TextView) {
    val applicationInfo = withContext(Dispatchers.Default) {
        val ctx = context
        ctx?.applicationInfo?.loadLabel(ctx.packageManager)
    }
    tvAppName.text = applicationInfo
}
