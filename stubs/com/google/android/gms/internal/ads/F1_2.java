// Stand-in for a mobile ads SDK internal (no ads SDK here); only unreached kinds of app.motion.PooledCollection use it.
package com.google.android.gms.internal.ads;

public class F1_2 {
}
