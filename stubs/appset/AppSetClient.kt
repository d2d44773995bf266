// Stand-in for Google Play services App Set ID client internals (no Play services here), reached
// only from androidx.sqlite.db.framework.l_2 and com.google.android.material.internal.b_2.
package appset

import client.ServiceClient
import tasks.PendingTask
import tasks.PendingTaskImpl

open class AppSetClient : ServiceClient() {
    /** No Play services here: the fetch fails at once. */
    open fun fetchAppSetInfo(): PendingTask =
        PendingTaskImpl(null, Exception("App set ID is not available."))
}
