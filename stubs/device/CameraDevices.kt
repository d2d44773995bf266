// Stand-in for a camera library's device handle, preview source and state listener; only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package device

import capture.PreviewFrame
import preview.PreviewListener

class CameraHandle

class CameraPreviewSource(@JvmField val previewListener: PreviewListener) {
    @JvmField
    var paused: Boolean = false
}

interface CameraStateListener {
    fun onFlagChanged(flag: Boolean)
}
