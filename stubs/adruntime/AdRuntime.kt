// Stand-in for the Google Mobile Ads SDK's runtime (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package adruntime

class AdRuntime {
    class ExceptionReporter {
        fun report(where: String, e: Throwable) {}
    }

    @JvmField val exceptionReporter = ExceptionReporter()

    companion object {
        @JvmField val instance = AdRuntime()
    }
}
