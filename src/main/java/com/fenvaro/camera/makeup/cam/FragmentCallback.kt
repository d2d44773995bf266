// Stand-in: only camera.task.MediaRunnable, which nothing in the app constructs, reaches it.
// The camera screen's save-result callback (kind 0), and the save options it reads from the screen.
package com.fenvaro.camera.makeup.cam

class FragmentCallback(@JvmField val fragment: CameraFragment, @JvmField val kind: Int)

/** The camera screen's save options; this stand-in has none. */
val CameraFragment.saveOptions: Any?
    get() = null
