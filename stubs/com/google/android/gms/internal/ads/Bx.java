// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** AES-GCM key parameters: key size and variant. */
public class Bx {
    public final int a;
    public final Xw b;

    public Bx(int keySize, Xw variant) {
        this.a = keySize;
        this.b = variant;
    }
}
