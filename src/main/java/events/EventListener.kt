package events

/**
 * Told when an [Event] starts and when it finishes; both do nothing unless overridden.
 */
interface EventListener {
    fun onStarted(event: Event) {}

    fun onFinished(event: Event?) {}
}
