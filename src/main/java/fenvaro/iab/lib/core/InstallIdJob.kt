package fenvaro.iab.lib.core

/**
 * Returns an installation ID derived from the app's first install time.
 */
@OptIn(ExperimentalStdlibApi::class)
internal fun BaseBillingHelper.installId(): String {
    val packageName = appContext.packageName
    val packageManager = appContext.packageManager
    val packageInfo = packageManager.getPackageInfo(packageName, 0)
    val firstInstallTime = packageInfo.firstInstallTime

    // Long.hashCode xors the high and low 32 bits, so the ID is always 8 hex digits and may
    // collide.
    val longHash = firstInstallTime.hashCode()
    return longHash.toHexString()
}
