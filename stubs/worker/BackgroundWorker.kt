// Stand-in for Firebase Crashlytics' background worker (Firebase is not served); only an unreached
// kind of app.imagefilter.FilterStack uses it.
package worker

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BackgroundWorker {
    /** The single thread the work runs on. */
    @JvmField
    val queue: ExecutorService = Executors.newSingleThreadExecutor()
}
