package com.fenvaro.camera.makeup.app

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fenvaro.iab.lib.vip.PreferenceListener
import fenvaro.iab.lib.vip.VipManager
import fenvaro.iab.lib.vip.VipPreferences

/**
 * The app-wide VIP and ads state, one per application (the DI graph provides it). It owns the
 * VipManager, follows the stored isVipNow flag and keeps every paid feature and ad gate.
 */
class InAppBillingAndAdsManager(context: Context) {

    private val appContext: Context = context.applicationContext

    val vipManager: VipManager =
        VipManager.instance ?: VipManager(appContext).also { VipManager.instance = it }

    private val prefs: SharedPreferences = VipPreferences.init(appContext).preferences

    private val vipState = MutableLiveData(prefs.getBoolean("isVipNow", false))

    /** True while a VIP purchase is owned; the store's answer is written by restorePurchase. */
    val isVip: LiveData<Boolean>
        get() = vipState

    // Kept in a field: SharedPreferences holds its listeners weakly.
    private val prefsListener = PreferenceListener(this, 0)

    init {
        prefs.registerOnSharedPreferenceChangeListener(prefsListener)
    }

    /** VIP removes the ads. */
    fun isAdsRemoved(): Boolean = vipState.value ?: false

    /** Whether the user owns the VIP purchase (the same state that removes ads). */
    fun isPurchased(): Boolean = isAdsRemoved()

    /** Called on the main thread when the stored VIP flag changes. */
    internal fun onVipChanged(isVip: Boolean) {
        if (vipState.value != isVip) vipState.value = isVip
    }

    /** Runs [callback] for a VIP user; anyone else gets the unlock offer (see the companion). */
    fun unlock(activity: FragmentActivity, callback: () -> Any) = Companion.unlock(activity, callback)

    companion object {
        /**
         * Unlocks a paid item: VIP users get it at once. The other way is a rewarded ad; with no ad
         * available (no ad id, no network) the item stays locked and the callback is not run.
         */
        fun unlock(activity: FragmentActivity, callback: () -> Any) {
            if (VipPreferences.init(activity).preferences.getBoolean("isVipNow", false)) {
                callback()
            } else {
                Log.d("InAppBillingAndAdsManager", "unlock: no rewarded ad available, item stays locked")
            }
        }
    }
}
