// Stand-in for a camera library's preview frame listener; only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package preview

import capture.PreviewFrame

interface PreviewListener {
    fun onPreviewData(frame: PreviewFrame)
}
