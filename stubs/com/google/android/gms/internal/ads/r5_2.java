// Stand-in for Google Mobile Ads internals (no ads SDK here): the SDK's version parts, reached only
// from app.ids.LeftValueProvider/RightValueProvider, which nothing in the app calls.
package com.google.android.gms.internal.ads;

public final class r5_2 {
    /** The major version part: none here. */
    public static int l() {
        return 0;
    }

    /** The minor version part: none here. */
    public static int n() {
        return 0;
    }
}
