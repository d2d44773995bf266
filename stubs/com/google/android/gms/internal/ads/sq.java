// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** An ad's format descriptor. */
public class sq {
    public int a;
}
