// Stand-in for Google Mobile Ads internals (a Dagger factory graph), reached only from
// app.signals.SignalServiceFactory, which nothing in the app constructs.
package com.google.android.gms.ads.nonagon.signalgeneration;

import android.content.Context;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import java.util.ArrayList;

/** A signal source built from a context, flag values and the SDK version. */
public class v_2 {
    public final Context context;
    public final ArrayList values;
    public final VersionInfoParcel versionInfo;

    public v_2(Context context, ArrayList values, VersionInfoParcel versionInfo) {
        this.context = context;
        this.values = values;
        this.versionInfo = versionInfo;
    }
}
