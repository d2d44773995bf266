// Stand-in for Google Mobile Ads internals (no ads SDK here), reached only from
// core.dispatch.DispatchRunnable kinds 3-6 and 13.
package com.google.android.gms.internal.ads;

/** A flag whose value m() is off here. */
public final class k8_2 {
    public static final k8_2 b = new k8_2();

    public Object m() {
        return Boolean.FALSE;
    }
}
