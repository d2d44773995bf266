package fenvaro.iab.lib.vip

import android.content.Context
import android.content.SharedPreferences

/**
 * The VIP state store: isVipNow, isVipBefore and oldUserStartTime. The companion is also the lock
 * for read-modify-write of oldUserStartTime.
 */
class VipPreferences private constructor(context: Context) {
    val preferences: SharedPreferences =
        context.getSharedPreferences("fenvaro_iab_vip", Context.MODE_PRIVATE)

    companion object {
        @Volatile
        private var holder: VipPreferences? = null

        val instance: VipPreferences
            get() = checkNotNull(holder) { "VipPreferences.init(context) was not called" }

        fun init(context: Context): VipPreferences =
            holder ?: synchronized(this) {
                holder ?: VipPreferences(context.applicationContext).also { holder = it }
            }
    }
}
