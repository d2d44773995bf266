/*
 * Base for layers that apply one keyed effect with an intensity and parameters; equality and
 * hashing are fixed here for every subclass.
 */
package app.filter2

abstract class LookLayer(
    val key: String,
    val type: Int,
    val order: Int,
    var intensity: Double,

    //  ModelAttributeData (parameter)
    val parameters: ModelAttributeData,
) {
    final override fun equals(other: Any?): Boolean {
        // Type and order are not compared, so layers of different subclasses with the same key,
        // intensity and parameters are equal.
        if (other !is LookLayer) return false
        if (other.key != key) return false
        if (other.intensity != intensity) return false
        if (other.parameters != parameters) return false
        return true
    }

    final override fun hashCode(): Int {
        var result = key.hashCode()
        // fixed resource id that is part of every layer's hash
        result = 31 * result + 2131230895
        result = 31 * result + intensity.hashCode()
        result = 31 * result + parameters.hashCode()
        return (result * 31) + false.hashCode()
    }
}
