package sync

/** Tells whether two list entries stand for the same item (their contents may still differ). */
interface KeyMatcher {
    fun m(local: Any, remote: Any): Boolean
}
