// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** One ping request. */
public class dr {
    private boolean success;

    public void g(boolean ok) {
        success = ok;
    }

    public Object k() {
        return success;
    }
}
