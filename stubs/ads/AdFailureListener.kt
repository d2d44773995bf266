// Stand-in for Google Mobile Ads internals (no ads SDK here), reached only from
// core.dispatch.DispatchRunnable kinds 3-6 and 13.
package ads

import android.os.RemoteException

interface AdFailureListener {
    @Throws(RemoteException::class)
    fun onAdFailedToLoad(errorCode: Int)
}
