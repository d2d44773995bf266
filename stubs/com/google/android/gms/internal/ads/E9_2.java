// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** The registry of JavaScript callbacks waiting for replies. */
public class E9_2 {
    public static final E9_2 o = new E9_2();

    private final java.util.Map<String, ya_2> callbacks = new java.util.HashMap<>();

    public synchronized void a(String id, ya_2 callback) {
        callbacks.put(id, callback);
    }
}
