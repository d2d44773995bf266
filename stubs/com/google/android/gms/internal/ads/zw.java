// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** Runs a task once its future completes. */
public class zw implements Runnable {
    private final Runnable task;

    public zw(int kind, Ad_2 future, Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
