// Stand-in for a camera preview library internal; only unreached kinds of
// app.delegate.TaggedDelegate use it.
package previewdata

/** One preview frame. */
class PreviewData(@JvmField val data: ByteArray?, @JvmField val width: Int, @JvmField val height: Int)
