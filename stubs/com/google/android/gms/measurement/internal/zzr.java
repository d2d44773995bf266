// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package com.google.android.gms.measurement.internal;

/** The app info sent with measurement requests. */
public class zzr {
}
