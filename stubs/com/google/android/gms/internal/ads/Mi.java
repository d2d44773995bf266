// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** Task that nothing runs without the SDK. */
public class Mi implements Runnable {
    public Mi(int kind, Object first, Object second) {
    }

    @Override
    public void run() {
    }
}
