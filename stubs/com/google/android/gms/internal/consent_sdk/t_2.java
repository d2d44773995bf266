// Stand-in for the User Messaging Platform (consent SDK) internals; no consent SDK here.
package com.google.android.gms.internal.consent_sdk;

/** An executor-like handle the consent components share. */
public final class t_2 {
}
