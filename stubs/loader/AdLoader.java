// Stand-in for Google Mobile Ads' internal ad loader (no ads SDK here); only r_2 kind 1 uses it,
// a kind nothing in the app constructs.
package loader;

import android.content.Context;
import android.os.RemoteException;

public class AdLoader {
    /** The remote loader the request is sent to. */
    public interface Delegate {
        void K0(Object request) throws RemoteException;
    }

    public Context context;
    public Delegate delegate;
}
