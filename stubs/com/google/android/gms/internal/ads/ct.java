// Stand-in for the mobile ads SDK's clearcut log event (no ads SDK here: nothing is logged);
// only unreached kinds of app.motion.PooledCollection use it.
package com.google.android.gms.internal.ads;

public class ct {
    public void G1(byte[] bytes) {
    }

    public void C2(int eventCode) {
    }

    public void u(int value) {
    }

    public void P3() {
    }

    public void a() {
    }
}
