// Stand-in for the mobile ads SDK internals (no ads SDK here: nothing loads); only unreached kinds of
// app.delegate.TaggedDelegate use it.
package com.google.android.gms.internal.ads;

public final class q8_2 {
    public static final q8_2 j = new q8_2();

    /** The gate's value; off without an SDK. */
    public Object m() {
        return Boolean.FALSE;
    }
}
