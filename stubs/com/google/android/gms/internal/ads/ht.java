// Stand-in for Google Mobile Ads internals (no ads SDK here), reached only from the ads kinds of
// androidx.media3.transformer.W_2.
package com.google.android.gms.internal.ads;

/** A loaded-ad result. */
public final class ht {
    public final Object a;
    public final int b;

    public ht(Object a, int b) {
        this.a = a;
        this.b = b;
    }
}
