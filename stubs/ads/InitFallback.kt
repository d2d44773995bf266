// Stand-in for Google Mobile Ads internals (no ads SDK here), reached only from
// core.dispatch.DispatchRunnable kinds 3-6 and 13.
package ads

import android.os.RemoteException

class InitFallback {
    interface StatusListener {
        @Throws(RemoteException::class)
        fun l3(statuses: List<Any>)
    }

    @JvmField var statusListener: StatusListener? = null
}
