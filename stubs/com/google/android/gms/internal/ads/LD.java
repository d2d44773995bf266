// Stand-in for Google Mobile Ads internals (a Dagger factory graph), reached only from
// app.signals.SignalServiceFactory, which nothing in the app constructs.
package com.google.android.gms.internal.ads;

/** A provider whose h() gives the instance. */
public class LD implements RD {
    public Object h() {
        return null;
    }
}
