package lifecycle

/**
 * Told when the owner's state is cleared.
 */
interface LifecycleCallback {
    fun onCleared()
}
