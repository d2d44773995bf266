// Stand-in for the mobile ads SDK internals (no ads SDK here: nothing loads); only unreached kinds of
// app.delegate.TaggedDelegate use it.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class Yb_2 {
    public Yb_2(Context context, int format, Object config, Object requestData) {
    }

    /** Loads the ad; without an SDK nothing loads and the callback is not called. */
    public void n(Object callback) {
    }
}
