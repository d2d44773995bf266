// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** A server response that could not be parsed. */
public class kq extends Exception {
    public kq(String message, Throwable cause) {
        super(message, cause);
    }
}
