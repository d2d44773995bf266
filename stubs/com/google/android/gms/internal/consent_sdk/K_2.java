// Stand-in for the User Messaging Platform (consent SDK) internals; no consent SDK here.
package com.google.android.gms.internal.consent_sdk;

/** Holds the application the consent components are built for. */
public final class K_2 {
    public final Object a;

    public K_2(Object application) {
        this.a = application;
    }
}
