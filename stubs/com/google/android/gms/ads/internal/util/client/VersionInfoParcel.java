// Stand-in for Google Mobile Ads internals (a Dagger factory graph), reached only from
// app.signals.SignalServiceFactory, which nothing in the app constructs.
package com.google.android.gms.ads.internal.util.client;

/** The ads SDK version info. */
public class VersionInfoParcel {
}
