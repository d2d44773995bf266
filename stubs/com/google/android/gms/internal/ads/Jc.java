// Stand-in for Google Mobile Ads internals (no ads SDK here), reached only from
// core.dispatch.DispatchRunnable kinds 3-6 and 13.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface Jc {
    void x(int errorCode) throws RemoteException;
}
