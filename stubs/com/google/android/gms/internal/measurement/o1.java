// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package com.google.android.gms.internal.measurement;

/** Upload eligibility of the measurement client. */
public enum o1 {
    CLIENT_UPLOAD_ELIGIBLE, MEASUREMENT_SERVICE_NOT_ENABLED, ANDROID_TOO_OLD, NOT_ENABLED_IN_MANIFEST
}
