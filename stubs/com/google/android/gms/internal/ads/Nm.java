// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** A mediation listener. */
public class Nm {
    public void a(oq ad, hq config, Km callback) {
    }
}
