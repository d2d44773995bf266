// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** Track groups: {@code a} is their count. */
public class cH {
    public int a;
}
