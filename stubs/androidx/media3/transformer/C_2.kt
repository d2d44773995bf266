// Stand-in for media3 transformer's metrics helpers (not public API), reached only from kind 6 of
// app.dispatch3.DispatchTask.
package androidx.media3.transformer

import android.util.SparseIntArray

object C_2 {
    /** Export error codes mapped to the platform's editing error codes. */
    @JvmField
    val d = SparseIntArray()

    /** The platform's descriptions of the inputs. */
    @JvmStatic
    fun c(inputs: List<Any?>): List<android.media.metrics.MediaItemInfo> = emptyList()

    /** The platform's description of the output. */
    @JvmStatic
    fun d(result: m0_2.Result): android.media.metrics.MediaItemInfo =
        android.media.metrics.MediaItemInfo.Builder().build()
}
