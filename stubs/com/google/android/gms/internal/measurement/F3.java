// Stand-in for Google Analytics (measurement) phenotype flags; no Firebase here, every flag is off.
package com.google.android.gms.internal.measurement;

public final class F3 implements G3 {
}
