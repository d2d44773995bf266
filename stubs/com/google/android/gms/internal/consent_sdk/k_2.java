// Stand-in for the User Messaging Platform (consent SDK) internals; no consent SDK here.
package com.google.android.gms.internal.consent_sdk;

/** Consent component that loads the consent information. */
public final class k_2 {
}
