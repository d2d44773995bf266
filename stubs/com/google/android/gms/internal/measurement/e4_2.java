// Stand-in for Google Analytics (measurement) phenotype flags; no Firebase here, every flag is off.
package com.google.android.gms.internal.measurement;

public interface e4_2 {
    MeasurementFlag a = new MeasurementFlag(Boolean.FALSE);
    MeasurementFlag b = new MeasurementFlag(Boolean.FALSE);
}
