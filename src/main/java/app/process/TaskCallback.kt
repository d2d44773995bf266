package app.process

/** Told when a [ProcessTask] has finished its work, with what it produced (null if nothing). */
interface TaskCallback {
    fun onTaskFinished(task: ProcessTask, result: Any?)
}
