package actions

/** Work handed to a DispatchRunnable of an unlisted kind; run() performs it. */
interface PendingAction {
    fun perform()
}
