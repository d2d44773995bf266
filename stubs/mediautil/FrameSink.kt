// Stand-in for media3's ParsableByteArray (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package mediautil

class FrameSink(size: Int) {
    @JvmField val data = ByteArray(size)
}
