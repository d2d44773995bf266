/*
 * Thanks the user, refreshes the manager, then reads the stored isVipNow flag (default false) to
 * choose the welcome or the second thank-you toast.
 */
package fenvaro.iab.lib.vip.activity

import fenvaro.iab.lib.vip.R
import fenvaro.iab.lib.vip.VipPreferences

internal suspend fun VipOffersFragment.updateVipStatus() {
    showToast(R.string.vip_thank_you)
    manager.refresh()
    if (VipPreferences
            .instance.preferences.getBoolean("isVipNow", false)
    ) {
        showToast(R.string.vip_welcome)
    } else {
        showToast(R.string.vip_thank_you_2)
    }
}
