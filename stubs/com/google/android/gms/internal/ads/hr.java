// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** Tracks ping requests. */
public class hr {
    public void a(dr request) {
    }

    public void h() {
    }
}
