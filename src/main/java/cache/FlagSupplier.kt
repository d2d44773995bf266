package cache

/**
 * Supplies the current value of one flag.
 */
interface FlagSupplier {
    fun zza_2(): Any?
}
