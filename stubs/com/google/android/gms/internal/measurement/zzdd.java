// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package com.google.android.gms.internal.measurement;

/** Initialization parameters of the measurement service; {@code a} is the origin id. */
public class zzdd {
    public long a;
    public android.os.Bundle d;
}
