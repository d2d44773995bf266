// Stand-in for Google Mobile Ads internals (no ads SDK here), reached only from
// core.dispatch.DispatchRunnable kinds 3-6 and 13.
package com.google.android.gms.internal.ads;

/** The content hash thread; a is its started flag, guarded by c. */
public class d6_2 extends Thread {
    public boolean a;
    public final Object c = new Object();
}
