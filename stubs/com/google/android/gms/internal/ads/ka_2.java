// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

/** A JavaScript engine session that can call functions; nothing runs here. */
public class ka_2 {
    public void o(String function, JSONObject message) {
    }
}
