package app.filter2

/**
 * A makeup bean or group that offers sub-options: delegate is its list of MakeupSubOption, cache
 * the option currently chosen (null for none).
 */
open class SubOptionHost {
    @JvmField
    var delegate: Any? = emptyList<Any>()

    @JvmField
    var cache: Any? = null

    fun hasEntries(): Boolean = !(delegate as List<*>).isEmpty()
}
