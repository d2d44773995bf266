// Stand-in for Google Mobile Ads internals (no ads SDK here): the result callback of an ad load,
// reached only from the ads kinds of the merged callback classes (transformer.W_2, ...).
package com.google.android.gms.internal.ads;

public interface yw {
    /** The load succeeded with this result. */
    void b(Object result);

    /** The load failed. */
    void o(Throwable error);
}
