// Stand-in for Google Mobile Ads internals (no ads SDK here), reached only from the ads kinds of
// androidx.media3.transformer.W_2.
package com.google.android.gms.internal.ads;

/** A banner ad load whose result o1 receives. */
public class HC {
    public void o1(Object result) {
    }
}
