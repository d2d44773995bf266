// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** Sends one ping; with no ad network nothing is sent. */
public class B_2 implements Runnable {
    public B_2(Object pinger, int kind, Object url, Object request) {
    }

    @Override
    public void run() {
    }
}
