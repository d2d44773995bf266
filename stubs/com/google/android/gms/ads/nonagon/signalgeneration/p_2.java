// Stand-in for Google Mobile Ads internals (no ads SDK here), reached only from the ads kinds of
// androidx.media3.transformer.W_2.
package com.google.android.gms.ads.nonagon.signalgeneration;

/** A signal-generation result. */
public final class p_2 {
}
