// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** A pending engine promise. */
public class pa_2 {
    public void c0() {
    }
}
