// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

import android.content.Context;

/** Ads SDK flags the app reads; all off. */
public final class S7_2 {
    public static final O7_2 a = new O7_2(Boolean.FALSE);
    public static final O7_2 A2 = new O7_2(Boolean.FALSE);
    public static final O7_2 E9 = new O7_2(Boolean.FALSE);
    public static final O7_2 Hb = new O7_2(Boolean.FALSE);
    public static final O7_2 K4 = new O7_2(Boolean.FALSE);
    public static final O7_2 L4 = new O7_2(Boolean.FALSE);
    public static final O7_2 T7 = new O7_2(Boolean.FALSE);
    public static final O7_2 jd = new O7_2(Boolean.FALSE);
    public static final O7_2 o2 = new O7_2(Boolean.FALSE);
    public static final O7_2 p2 = new O7_2(Boolean.FALSE);
    public static final O7_2 rb = new O7_2(Boolean.FALSE);
    public static final O7_2 v2 = new O7_2(Boolean.FALSE);
    public static final O7_2 zb = new O7_2(Boolean.FALSE);

    /** Loads the flags for this context; with no SDK there is nothing to load. */
    public static void a(Context context) {
    }
}
