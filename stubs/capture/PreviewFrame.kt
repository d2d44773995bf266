// Stand-in for a camera library's preview frame; only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package capture

import camera.CameraFacing

class PreviewFrame(
    @JvmField val data: ByteArray?,
    @JvmField val facing: CameraFacing,
    @JvmField val orientation: Int,
    @JvmField val width: Int,
    @JvmField val height: Int,
)
