// Stand-in for Google Mobile Ads internals (a Dagger factory graph), reached only from
// app.signals.SignalServiceFactory, which nothing in the app constructs.
package com.google.android.gms.internal.ads;

/** A factory whose h() builds the instance. */
public interface MD extends RD {
    Object h();
}
