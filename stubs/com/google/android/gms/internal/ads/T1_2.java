// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

import java.util.List;

/** Subtitle cues with their start time and duration. */
public class T1_2 {
    public final long a;
    public final long b;
    public final List<Pg> c;

    public T1_2(long startTimeUs, long durationUs, List<Pg> cues) {
        this.a = startTimeUs;
        this.b = durationUs;
        this.c = cues;
    }
}
