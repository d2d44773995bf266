// Stand-in for LiveData's private post-value internals (mDataLock, mPendingData, NOT_SET and the
// setValue step), reached only from kind 23 of core.dispatch.DispatchRunnable.
package androidx.lifecycle

open class H_2<T> {
    /** mDataLock. */
    @JvmField val a = Any()

    /** mPendingData. */
    @JvmField @Volatile var f: Any? = k

    /** setValue. */
    open fun k(value: Any?) {}

    companion object {
        /** NOT_SET. */
        @JvmField val k = Any()
    }
}
