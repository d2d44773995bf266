// Stand-in for an unidentified library's defaults holder that CompatUtils.colorToRgbaString reads
// (the value is not used there).
package config

object Defaults {
    @JvmField
    var level: Int = 0
}
