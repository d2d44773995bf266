// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** AES-GCM variants. */
public final class Xw {
    public static final Xw h = new Xw("NO_PREFIX");

    private final String name;

    private Xw(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
