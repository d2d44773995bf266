// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

public final class zd_2 {
    public static final yd_2 g = new yd_2();

    /** The direct executor service (runs each callable on the calling thread). */
    public static final yd_2 a = new yd_2();
}
