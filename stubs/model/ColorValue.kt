// Stand-in for the FaceUnity SDK's RGBA colour value passed to effect parameters.
package model

data class ColorValue(val red: Double, val green: Double, val blue: Double, val alpha: Double = 255.0) {
    fun toArray(): DoubleArray = doubleArrayOf(red, green, blue, alpha)

    /** The value handed to an effect parameter. */
    fun toValue(): DoubleArray = toArray()

    /** Same as toValue (the SDK's other accessor for it). */
    fun a(): DoubleArray = toArray()
}
