// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** Ads flags; every flag is off. */
public final class l8_2 {
    public static final l8_2 g = new l8_2(Boolean.FALSE);

    private final Object value;

    public l8_2(Object value) {
        this.value = value;
    }

    public Object m() {
        return value;
    }
}
