/*
 * Pairs a numeric id and a name with a look held as a JSON string.
 */
package makeup.entity

data class LookEntity @JvmOverloads constructor(
    val id: Int,
    val name: String,
    val lookJson: String)
