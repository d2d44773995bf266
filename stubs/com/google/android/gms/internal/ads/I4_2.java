// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Callable;

/** Checks the network; the stand-in reports no network. */
public class I4_2 implements Callable<Object> {
    public I4_2(int kind, Object monitor, Object context) {
    }

    @Override
    public Object call() {
        return new pc_2();
    }
}
