// Stand-in for Google Play services App Set ID client internals (no Play services here), reached
// only from androidx.sqlite.db.framework.l_2 and com.google.android.material.internal.b_2.
package com.google.android.gms.appset;

import android.os.Parcel;

public final class zza {
    private final String a;
    private final String b;

    public zza(String a, String b) {
        this.a = a;
        this.b = b;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeString(b);
    }
}
