// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** Ad request timing keys. */
public enum Jk {
    SERVER_RESPONSE_PARSE_START("srps"),
    NORMALIZATION_AD_RESPONSE_START("nars"),
    NORMALIZATION_AD_RESPONSE_END("nare");

    private final String key;

    Jk(String key) {
        this.key = key;
    }

    public String zza() {
        return key;
    }
}
