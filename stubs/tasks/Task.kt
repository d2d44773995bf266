// Stand-in for Play Services' Task (Firebase Crashlytics' task chain; not served); only kinds of
// app.bridge.TypedHolder / app.adapter.MultiAdapter that nothing in the app constructs reach it.
package tasks

import java.util.concurrent.Executor

open class Task(@JvmField val result: Any? = null) {
    /** Runs the continuation after this task; the stand-in chains no work and returns a done task. */
    open fun continueWithTask(executor: Executor, continuation: Any?): Task = Task(null)
}

/** The continuation Crashlytics runs once app settings arrive. */
interface Continuation {
    fun handleAppSettings(settings: Any?): Task
}

/** Play Services' OnSuccessListener. */
interface SuccessListener {
    fun onSuccess(result: Any?)
}

/** Play Services' OnFailureListener. */
interface FailureListener {
    fun onFailure(e: Exception)
}

/** Play Services' OnCanceledListener. */
interface CancelListener {
    fun signal()
}
