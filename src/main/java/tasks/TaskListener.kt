package tasks

/**
 * Receives the text messages a task reports.
 */
interface TaskListener {
    fun onMessage(value: String)
}
