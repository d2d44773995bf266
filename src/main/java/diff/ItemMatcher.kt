package diff

/**
 * Tells whether two list items stand for the same entry.
 */
interface ItemMatcher {
    fun areItemsTheSame(first: Any?, second: Any?): Boolean
}
