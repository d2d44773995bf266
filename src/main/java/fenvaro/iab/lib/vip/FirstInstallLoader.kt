/*
 * Reads the time the app was first installed from the package manager's info for this app.
 */
package fenvaro.iab.lib.vip

class FirstInstallLoader(private val vipManager: VipManager) {
    fun load(): Long {
        val context = vipManager.context
        return context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
    }
}
