// Stand-in for the User Messaging Platform (consent SDK) internals; no consent SDK here.
package com.google.android.gms.internal.consent_sdk;

/** Consent component built on a {@link t_2}. */
public final class M_2 {
    public final t_2 a;

    public M_2(t_2 handle) {
        this.a = handle;
    }
}
