// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** The decode state of a PGS subtitle parser. */
public class g2_2 {
    public final int[] a = new int[256];
    public boolean b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
    public int h;
    public Object i;

    public g2_2(int unused) {
    }
}
