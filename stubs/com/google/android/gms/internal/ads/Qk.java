// Stand-in for Google Mobile Ads internals (a Dagger factory graph), reached only from
// app.signals.SignalServiceFactory, which nothing in the app constructs.
package com.google.android.gms.internal.ads;

/** The ads service handle the signal generator is built with. */
public class Qk {
}
