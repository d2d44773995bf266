// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.ads.internal.client;

/** An ad's paid value: type, precision, micros and currency. */
public class zzt {
    public final int a;
    public final int b;
    public final long c;
    public final String d;

    public zzt(int type, int precision, long value, String currency) {
        this.a = type;
        this.b = precision;
        this.c = value;
        this.d = currency;
    }
}
