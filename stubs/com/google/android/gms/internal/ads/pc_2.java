// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** A network check result: coarse ({@code j}) and fine ({@code k}) network types. */
public class pc_2 {
    public int j;
    public int k;
}
