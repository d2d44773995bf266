// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

public class Cd_2 {
    /** The JS engine promise was fulfilled with this engine. */
    public void zza_6(Object engine) {
    }
}
