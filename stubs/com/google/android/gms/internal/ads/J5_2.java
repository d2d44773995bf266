// Stand-in for the GMS binder-proxy base; no Play services here, every transaction fails.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.RemoteException;

public class J5_2 {
    public Parcel g0() {
        return Parcel.obtain();
    }

    public Parcel Y(Parcel request, int code) throws RemoteException {
        request.recycle();
        throw new RemoteException("No remote service");
    }
}
