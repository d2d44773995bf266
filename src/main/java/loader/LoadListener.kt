package loader

/**
 * Told when a load has finished.
 */
interface LoadListener {
    fun onCompleted()
}
