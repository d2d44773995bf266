// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

public final class zd_2 {
    public static final yd_2 g = new yd_2();

    /** Runs a callable on the calling thread and hands back its future. */
    public static final zd_2 a = new zd_2();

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
