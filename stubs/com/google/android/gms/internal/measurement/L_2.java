// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

/** Receives a bundle reply from the measurement service. */
public interface L_2 {
    void X(Bundle reply) throws RemoteException;
}
