// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), not served here; reached
// only from merged callback kinds (material.internal.b_2, sqlite.db.framework.l_2).
package taskutil

import tasks.PendingTask
import tasks.PendingTaskImpl

object TaskUtils {
    @JvmStatic
    fun forException(e: Exception): PendingTask = PendingTaskImpl(null, e)
}
