// Stand-in for a Google Play services AIDL stub (GMS is not served): wraps a binder as RemoteService.
package ipc;

import android.os.IBinder;

public abstract class RemoteServiceStub {
    public static RemoteService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return () -> binder;
    }
}
