// Stand-in for Google Play services Tasks (com.google.android.gms.tasks), not served here; reached
// only from merged callback kinds (material.internal.b_2, sqlite.db.framework.l_2).
package tasks

class PendingTaskImpl(
    @JvmField val result: Any? = null,
    @JvmField val exception: Exception? = null,
) : PendingTask() {
    @JvmField
    var canceled = false

    override fun isSuccessful(): Boolean = !canceled && exception == null

    override fun getException(): Exception? = exception
}
