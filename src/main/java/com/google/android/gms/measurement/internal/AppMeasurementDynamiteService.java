// Stand-in for the Google Analytics dynamite service; no Firebase here. It sits in src because its
// runtime field is the project's measurement stand-in (config.cache.MeasurementRuntime).
package com.google.android.gms.measurement.internal;

import config.cache.MeasurementRuntime;

public class AppMeasurementDynamiteService {
    /** The measurement runtime the service was started with. */
    public MeasurementRuntime a;
}
