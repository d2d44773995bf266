// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package com.google.android.gms.internal.measurement;

/** The Install Referrer service binder interface. */
public interface B_2 {
}
