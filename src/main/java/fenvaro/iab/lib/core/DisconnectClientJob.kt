/*
 * Closes and drops the shared billing client under the helper's mutex.
 */
package fenvaro.iab.lib.core

import billingext.close
import kotlinx.coroutines.sync.withLock

internal suspend fun BaseBillingHelper.disconnectClient() {
    mutex.withLock {
        billingClient?.close()
        billingClient = null
    }
}
