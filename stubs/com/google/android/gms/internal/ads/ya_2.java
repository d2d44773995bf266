// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** A JavaScript callback waiting for its reply. */
public class ya_2 {
    public ya_2(Object function, pa_2 promise, Object result) {
    }
}
