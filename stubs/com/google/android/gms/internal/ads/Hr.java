// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** The URL pinger: {@code d.b} holds the paid-event JSON, {@code f} records failed requests. */
public class Hr {
    public final D d = new D();
    public final F f = new F();

    public static final class D {
        public String b;
    }

    public static final class F {
        public void b(Object record) {
        }
    }
}
