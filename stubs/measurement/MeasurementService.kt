// Stand-in for Google Analytics (measurement) service internals, not served here; reached only from
// the deep-link kinds of com.google.android.material.internal.b_2.
package measurement

/**
 * Preferences live only in memory, Config returns each flag's default, and shouldSkip always
 * returns true.
 */
class MeasurementService {
    class Worker {
        fun checkOnThread() {}
    }

    class StringPref {
        private var value: String? = null
        fun set(v: String?) { value = v }
        fun get(): String? = value
    }

    class LongPref {
        private var value = 0L
        fun set(v: Long) { value = v }
        fun get(): Long = value
    }

    class Prefs {
        @JvmField val uriPref = StringPref()
        @JvmField val timestampPref = LongPref()
    }

    class Clock {
        fun currentTimeMillis(): Long = System.currentTimeMillis()
    }

    class Config {
        fun getLong(appId: String?, flag: MeasurementFlags.Flag): Long = flag.defaultValue
    }

    @JvmField val worker = Worker()
    @JvmField val prefs = Prefs()
    @JvmField val clock = Clock()
    @JvmField val config = Config()

    /** Analytics collection is off here. */
    fun shouldSkip(): Boolean = true

    companion object {
        @JvmStatic fun checkWorker(worker: Worker?) { checkNotNull(worker) }
        @JvmStatic fun checkPrefs(prefs: Prefs?) { checkNotNull(prefs) }
    }
}
