// Stand-in for Firebase Remote Config's realtime client (not served here), reached only from kind 24 of
// app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package za

import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The realtime client: q.c() gives the backoff metadata, k the fetch sources, h its executor. */
class i_2 {
    class Metadata(@JvmField val b: Date)

    class MetadataStore {
        fun c(): Metadata = Metadata(Date(0))
    }

    @JvmField var b = false
    @JvmField val q = MetadataStore()
    @JvmField val p = Any()
    @JvmField val k: Any? = ga.d_2()
    @JvmField val h: Executor = Executors.newSingleThreadExecutor()

    fun a(): Boolean = false

    /** Schedules the next realtime attempt. */
    fun h() {}
}
