// Stand-in for the Google Mobile Ads signal generator; no ads SDK here, signals resolve to null.
package com.google.android.gms.ads.nonagon.signalgeneration;

import android.os.Bundle;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class h {
    public final Object c;

    public h(Object context) {
        this.c = context;
    }

    /** A signal request; {@code b} is its pipeline. */
    public static final class Request {
        public final Pipeline b = new Pipeline();
    }

    /** Produces the signal future. */
    public static final class Pipeline {
        public ListenableFuture<Object> h() {
            return Futures.immediateFuture(null);
        }
    }

    public Request k4(Object context, Object adUnit, String format, Object p3, Object p4, int p5, Object p6, Bundle extras, Object p8) {
        return new Request();
    }
}
