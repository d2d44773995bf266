// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** Holds a mediation listener in {@code e}. */
public class In {
    public Object e;
}
