package effect

/**
 * A colour filter by name, with its strength.
 */
data class FilterParameters(val name: String, val level: Double)
