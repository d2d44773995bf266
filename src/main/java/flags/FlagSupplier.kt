package flags

/**
 * Supplies the current value of one flag.
 */
interface FlagSupplier {
    fun getValue(): Any
}
