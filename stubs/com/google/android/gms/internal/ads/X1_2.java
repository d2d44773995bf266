// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** Runs one step. */
public interface X1_2 {
    void zza();
}
