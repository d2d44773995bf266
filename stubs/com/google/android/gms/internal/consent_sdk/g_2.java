// Stand-in for the User Messaging Platform (consent SDK) internals; no consent SDK here.
package com.google.android.gms.internal.consent_sdk;

import android.app.Application;

/** Consent component bound to an application. */
public final class g_2 {
    public final Application a;
    /** The consent preferences. */
    public android.content.SharedPreferences b;

    public g_2(Application application) {
        this.a = application;
    }
}
