// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package com.google.android.gms.internal.measurement;

/** Loads the phenotype flags; nothing to load here. */
public final class T3_2 {
    private T3_2() {
    }

    public static void a() {
    }
}
