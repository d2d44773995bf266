// Stand-in for Google Mobile Ads internals (a Dagger factory graph), reached only from
// app.signals.SignalServiceFactory, which nothing in the app constructs.
package com.google.android.gms.internal.ads;

/** A provider of one instance: h() and a() give the instance, b() the second one it holds. */
public class Ve_2 implements RD {
    public Object h() {
        return null;
    }

    public Object a() {
        return null;
    }

    public Object b() {
        return null;
    }
}
