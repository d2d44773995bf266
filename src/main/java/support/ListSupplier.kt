package support

/**
 * Supplies a fresh mutable list.
 */
interface ListSupplier {
    fun createList(): MutableList<Any>
}
