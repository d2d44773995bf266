// Stand-in for the telephony display-info callback media3's network observer registers (the
// package is the one the code imports), reached only from kind 22 of n0_2.
package com.google.android.gms.internal.ads

import android.os.Build
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import androidx.annotation.RequiresApi
import util.NetworkMonitor

@RequiresApi(Build.VERSION_CODES.S)
class fn(@JvmField val monitor: NetworkMonitor, @JvmField val kind: Int) :
    TelephonyCallback(), TelephonyCallback.DisplayInfoListener {
    override fun onDisplayInfoChanged(displayInfo: TelephonyDisplayInfo) {
        val override = displayInfo.overrideNetworkType
        // NR non-standalone and 5G advanced report 10, everything else LTE (5).
        val nr = override == 3 || override == 4 || override == 5
        monitor.cb(if (nr) 10 else 5)
    }
}
