package support

/**
 * Tells whether two list items stand for the same entry.
 */
interface ItemComparator {
    fun isSame(first: Any?, second: Any?): Boolean
}
