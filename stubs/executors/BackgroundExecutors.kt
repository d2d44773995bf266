// Stand-in for the mobile ads SDK internals (no ads SDK here: nothing loads); only unreached kinds of
// app.delegate.TaggedDelegate use it.
package executors

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object BackgroundExecutors {
    @JvmField
    val background: Executor = Executors.newSingleThreadExecutor()
}
