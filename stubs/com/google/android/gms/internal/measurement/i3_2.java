// Stand-in for Google Analytics (measurement) phenotype flags; no Firebase here, every flag is off.
package com.google.android.gms.internal.measurement;

public interface i3_2 {
    MeasurementFlag b = new MeasurementFlag(Long.valueOf(0L));
    MeasurementFlag e = new MeasurementFlag("");
}
