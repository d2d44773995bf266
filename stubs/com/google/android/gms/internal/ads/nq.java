// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

/** A named action of a server response. */
public class nq {
    public final String a;
    public final JSONObject b;

    public nq(String name, JSONObject info) {
        this.a = name;
        this.b = info;
    }
}
