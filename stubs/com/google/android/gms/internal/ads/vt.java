// Stand-in for the mobile ads SDK's overlay event (no ads SDK here); only unreached kinds of
// app.delegate.TaggedDelegate use it.
package com.google.android.gms.internal.ads;

public class vt {
    /** The event code. */
    public int a;
    /** The session token. */
    public String b;
}
