// Stand-in for the User Messaging Platform (consent SDK) internals; no consent SDK here.
package com.google.android.gms.internal.consent_sdk;

/** A provider of one value. */
public interface I_2 extends J {
}
