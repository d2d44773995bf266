// Stand-in for Google Analytics (measurement) phenotype flags; no Firebase here, every flag is off.
package com.google.android.gms.internal.measurement;

public final class MeasurementFlag {
    private final Object value;

    public MeasurementFlag(Object value) {
        this.value = value;
    }

    public Object b() {
        return value;
    }
}
