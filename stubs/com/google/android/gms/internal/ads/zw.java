// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** Runs a task once its future completes. */
public class zw implements Runnable {
    private final Runnable task;

    public zw(int kind, Ad_2 future, Runnable task) {
        this.task = task;
    }

    /** Kind 22 of app.sticker.ui.ProgressRunnable kind 9 (never constructed): no task to run. */
    public zw(int kind, Object owner, Object event) {
        this.task = null;
    }

    @Override
    public void run() {
        if (task != null) {
            task.run();
        }
    }
}
