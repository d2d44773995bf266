// Stand-in for a Google Play services AIDL service interface (GMS is not served).
package ipc;

import android.os.IInterface;

public interface RemoteService extends IInterface {
}
