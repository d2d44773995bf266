// Stand-in for the ads SDK's JavaScript session-service holder (not served); only a kind of
// app.bridge.TypedHolder that nothing in the app constructs reaches it.
package com.google.android.gms.internal.ads;

public class Xq {
    /** The session service. */
    public Object b;
}
