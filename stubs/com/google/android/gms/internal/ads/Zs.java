// Stand-in for the mobile ads SDK's clearcut logger (no ads SDK here: it never logs);
// only unreached kinds of app.motion.PooledCollection use it.
package com.google.android.gms.internal.ads;

public class Zs {
    /** Whether logging is on. */
    public boolean b;
    /** The event being built. */
    public ct a = new ct();
}
