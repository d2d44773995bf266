// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** The engine session type handed to callJs. */
public class ra_2 extends ka_2 {
}
