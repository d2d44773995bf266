// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** A paid-event notice for an ad. */
public class mt {
    public final Object a;
    public final int b;

    public mt(Object value, int kind) {
        this.a = value;
        this.b = kind;
    }
}
