/*
 * Listens for shared-preference changes in one of two roles fixed at construction. In the billing
 * role, a change to isVipNow, or a null key, reads the flag and starts a VipStateUpdate coroutine
 * on the main dispatcher for the manager. In the measurement role, changes to the TCF consent keys
 * schedule the frontend's tcfTask. A config flag decides which keys count.
 */
package fenvaro.iab.lib.vip

import android.content.SharedPreferences
import com.fenvaro.camera.makeup.app.InAppBillingAndAdsManager
import com.fenvaro.camera.makeup.app.VipStateUpdate
import config.cache.FlagsHolder
import config.cache.MeasurementFrontend
import config.cache.MeasurementRuntime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * any and i are read on every callback, so one instance keeps a single role for its whole life.
 */
internal class PreferenceListener(
    private val any: Any,
    private val i: Int
) : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(
        prefs: SharedPreferences?,
        key: String?
    ) {
        // i picks the role: 0 expects an InAppBillingAndAdsManager, anything else a MeasurementFrontend. A
        // mismatched any throws ClassCastException.
        when (i) {
            0 -> {
                if (key == "isVipNow" || key == null) {
                    // prefs must be non-null here; the flag falls back to false when the key is
                    // absent.
                    val isVremium = prefs!!.getBoolean("isVipNow", false)
                    val manager = any as InAppBillingAndAdsManager
                    // Each change builds a new scope that nothing holds, so the launched update
                    // cannot be cancelled from here.
                    CoroutineScope(Dispatchers.Main).launch(block = VipStateUpdate(manager, isVremium))
                }
            }

            else -> {
                val manager = any as MeasurementFrontend
                val member = manager.runtime as MeasurementRuntime
                // With the flag on, any of three TCF keys triggers scheduling; with it off, only
                // the TC string key does.
                val enable = member.config.getBoolean(null, FlagsHolder.tcfListenerExtendedKeys)
                if (enable) {
                    if (key == "IABTCF_TCString"
                        || key == "IABTCF_gdprApplies"
                        || key == "IABTCF_EnableAdvertiserConsentMode"
                    ) {
                        MeasurementRuntime.requireComponent(member.log)
                        member.log.debug.f("IABTCF_TCString change picked up in listener.")
                        // tcfTask must already be set. The 500 ms delay merges a burst of writes
                        // into one run.
                        manager.tcfTask!!.schedule(500L)
                    }
                } else if (key == "IABTCF_TCString") {
                    MeasurementRuntime.requireComponent(member.log)
                    member.log.debug.f("IABTCF_TCString change picked up in listener.")
                    manager.tcfTask!!.schedule(500L)
                }
            }
        }
    }
}
