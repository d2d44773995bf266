// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

/** Settable future: listeners run once it holds a value or an error. */
public class Ad_2 {
    private final java.util.ArrayList<Runnable> listeners = new java.util.ArrayList<>();
    private final java.util.ArrayList<Executor> executors = new java.util.ArrayList<>();
    private boolean done;
    public Throwable error;

    /** Completes with an error. */
    public boolean b(Throwable t) {
        java.util.ArrayList<Runnable> run;
        java.util.ArrayList<Executor> ex;
        synchronized (this) {
            if (done) return false;
            done = true;
            error = t;
            run = new java.util.ArrayList<>(listeners);
            ex = new java.util.ArrayList<>(executors);
            listeners.clear();
            executors.clear();
        }
        for (int i = 0; i < run.size(); i++) ex.get(i).execute(run.get(i));
        return true;
    }

    /** Adds a listener. */
    public void f(Runnable listener, Executor executor) {
        synchronized (this) {
            if (!done) {
                listeners.add(listener);
                executors.add(executor);
                return;
            }
        }
        executor.execute(listener);
    }
}
