// Stand-in for Play Billing's proxy activity; no store here, it only hands results back.
package com.android.billingclient.api;

import android.os.ResultReceiver;
import androidx.activity.ComponentActivity;

public class ProxyBillingActivityV2 extends ComponentActivity {
    /** Receives the response code and extras of the billing dialog. */
    public ResultReceiver v;
}
