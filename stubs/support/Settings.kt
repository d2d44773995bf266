// Stand-in for a settings object, reached only from an unconstructed kind of app.media.ImagePrintHelper.
package support

open class Settings(@JvmField val kind: Int)
