// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** Task that nothing runs without the SDK. */
public class Ln implements Runnable {
    public Ln(Object owner, int kind) {
    }

    @Override
    public void run() {
    }
}
