// Stand-ins for a named settings holder and its target, reached only from an unconstructed kind of
// app.media.ImagePrintHelper.
package binding

open class Holder(@JvmField val settings: Any?)

interface Target
