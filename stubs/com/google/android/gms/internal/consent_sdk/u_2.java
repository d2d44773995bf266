// Stand-in for the User Messaging Platform (consent SDK) internals; no consent SDK here.
package com.google.android.gms.internal.consent_sdk;

/** Holds the shared {@link t_2}. */
public final class u_2 {
    public static final android.os.Handler a = new android.os.Handler(android.os.Looper.getMainLooper());
    public static final t_2 b = new t_2();

    private u_2() {
    }
}
