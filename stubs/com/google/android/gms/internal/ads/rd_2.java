// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** Stored app settings: the JSON {@code e} and its update time {@code f}. */
public final class rd_2 {
    public final String e;
    public final long f;

    public rd_2(String json, long lastUpdateMs) {
        this.e = json;
        this.f = lastUpdateMs;
    }
}
