package billingext

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import logging.RoomQueryUtil

/** Ends the client's connection and counts it. */
fun BillingClient.close() = RoomQueryUtil.closeClient(this)

fun logBillingResult(name: String, result: BillingResult?) = RoomQueryUtil.logResult(name, result)
