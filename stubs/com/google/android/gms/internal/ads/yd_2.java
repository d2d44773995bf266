// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

/** Executor that runs the task on the calling thread. */
public class yd_2 implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
