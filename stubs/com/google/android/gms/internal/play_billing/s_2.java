// Stand-in for Play Billing's internal logging and result helpers; no store here.
package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import com.android.billingclient.api.BillingResult;

public final class s_2 {
    private s_2() {
    }

    /** Reads the billing result carried by an intent's extras; no data reads as an error (6). */
    public static BillingResult b(String tag, Intent data) {
        if (data == null) {
            e(tag, "Got null intent!");
            return new BillingResult(6, "An internal error occurred.");
        }
        Bundle extras = data.getExtras();
        int code = extras == null ? 6 : extras.getInt("RESPONSE_CODE", 6);
        String message = extras == null ? "" : extras.getString("DEBUG_MESSAGE", "");
        return new BillingResult(code, message);
    }

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }
}
