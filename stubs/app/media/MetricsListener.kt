// Stand-in for a frame-metrics listener, reached only from an unconstructed kind of
// app.media.ImagePrintHelper.
package app.media

open class MetricsListener(@JvmField val owner: Any?)
