// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** An ad configuration. */
public class Mu {
    public static Mu zzl(Mu config) {
        return config;
    }

    public static Mu zzn() {
        return new Mu();
    }
}
