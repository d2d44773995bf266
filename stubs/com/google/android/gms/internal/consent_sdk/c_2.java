// Stand-in for the User Messaging Platform (consent SDK) internals; no consent SDK here.
package com.google.android.gms.internal.consent_sdk;

import android.app.Application;
import android.os.Handler;

/** The consent manager built from its components. */
public final class c_2 {
    public final Application a;
    public final Handler b;
    public final t_2 c;
    public final g_2 d;
    public final k_2 e;
    public final Object f;
    public final Object g;
    public final M_2 h;

    public c_2(Application application, Handler handler, t_2 executor, g_2 formLoader, k_2 infoLoader,
            Object consentItem, Object workModel, M_2 store) {
        this.a = application;
        this.b = handler;
        this.c = executor;
        this.d = formLoader;
        this.e = infoLoader;
        this.f = consentItem;
        this.g = workModel;
        this.h = store;
    }
}
