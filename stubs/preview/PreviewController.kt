// Stand-in for a camera preview library internal; only unreached kinds of
// app.delegate.TaggedDelegate use it.
package preview

class PreviewController(@JvmField val previewListener: PreviewDataListener) {
    @JvmField
    var released = false
}
