// Stand-in for Google Mobile Ads internals (a Dagger factory graph), reached only from
// app.signals.SignalServiceFactory, which nothing in the app constructs.
package com.google.android.gms.ads.nonagon.signalgeneration;

import android.content.Context;
import com.google.android.gms.internal.ads.Qk;
import java.util.concurrent.Executor;

/** A signal generator built from a context, the ads service and its executor. */
public class z_2 {
    public final Context context;
    public final Qk service;
    public final Executor executor;

    public z_2(Context context, Qk service, Executor executor) {
        this.context = context;
        this.service = service;
        this.executor = executor;
    }
}
