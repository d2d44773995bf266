package options

/** A sub-option of an option host; selected is true while it is the host's choice. */
open class SubOption(@JvmField val id: String) {
    @JvmField
    var selected = false
}
