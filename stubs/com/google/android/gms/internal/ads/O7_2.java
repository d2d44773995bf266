// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** One ads SDK flag with its default value. */
public class O7_2 {
    public final Object defaultValue;

    public O7_2(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
