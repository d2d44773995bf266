// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** Serializes the arguments of a JavaScript call. */
public class va_2 {
    public Object b_4(Object args) {
        return args;
    }
}
