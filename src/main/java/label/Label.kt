package label

/**
 * A label with its text.
 */
class Label(@JvmField val text: String?)
