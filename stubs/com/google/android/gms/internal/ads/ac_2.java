// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

import android.content.Context;

/** The ads crash reporter; reports are dropped. */
public final class ac_2 {
    private static final ac_2 INSTANCE = new ac_2();

    public static ac_2 a(Context context) {
        return INSTANCE;
    }

    public void c(String where, Throwable t) {
    }
}
