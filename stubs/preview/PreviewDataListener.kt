// Stand-in for a camera preview library internal; only unreached kinds of
// app.delegate.TaggedDelegate use it.
package preview

import previewdata.PreviewData

interface PreviewDataListener {
    fun onPreviewData(previewData: PreviewData)

    /** Told when the preview is switched on or off. */
    fun onStateChanged(enabled: Boolean)
}
