// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** Reports a failed ping; with no ad network nothing is reported. */
public class fe_2 implements Runnable {
    public fe_2(Object owner, Throwable error, Object pinger, Object url, Object request) {
    }

    @Override
    public void run() {
    }
}
