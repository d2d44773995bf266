// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

/** Executor that runs the task on the calling thread. */
public class yd_2 implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
    /** Runs a callable on the calling thread and hands back its future. */

    public com.google.common.util.concurrent.ListenableFuture<Object> a(java.util.concurrent.Callable<Object> callable) {
        com.google.common.util.concurrent.ListenableFutureTask<Object> task =
                com.google.common.util.concurrent.ListenableFutureTask.create(callable);
        task.run();
        return task;
    }

    /** The same, for a caller that only waits on the result. */
    public java.util.concurrent.Future<Object> b(java.util.concurrent.Callable<Object> callable) {
        return a(callable);
    }
}
