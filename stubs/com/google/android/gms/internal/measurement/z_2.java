// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package com.google.android.gms.internal.measurement;

import com.google.android.gms.internal.ads.J5_2;

/** The binder proxy of the Install Referrer service. */
public class z_2 extends J5_2 implements B_2 {
}
