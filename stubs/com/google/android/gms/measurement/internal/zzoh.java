// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package com.google.android.gms.measurement.internal;

/** A trigger: its id {@code c} and timestamp {@code b}. */
public class zzoh {
    public long b;
    public int c;
}
