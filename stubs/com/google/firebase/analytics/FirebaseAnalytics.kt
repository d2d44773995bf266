// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): no Firebase here; events
// are only written to the log.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    object Event {
        const val PURCHASE = "purchase"
    }

    object Param {
        const val TRANSACTION_ID = "transaction_id"
        const val ITEM_ID = "item_id"
        const val VALUE = "value"
        const val CURRENCY = "currency"
    }

    /**
     * Only writes to the log, unlike Firebase Analytics, which records the event for upload.
     */
    fun logEvent(name: String, params: Bundle?) {
        Log.d("FirebaseAnalytics", "logEvent $name $params")
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
