// Stand-in for Google Mobile Ads internals (no ads SDK here), reached only from the ads kinds of
// androidx.media3.transformer.W_2.
package com.google.android.gms.internal.ads;

/** A failed-load result carrying the message. */
public final class sx {
    public final String a;
    public final int b;

    public sx(String a, int b) {
        this.a = a;
        this.b = b;
    }
}
