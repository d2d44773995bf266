// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** Holds the executor pings run on. */
public class Gf {
    public final Exec e = new Exec();

    public static final class Exec {
        public void a(Runnable task) {
            task.run();
        }
    }
}
