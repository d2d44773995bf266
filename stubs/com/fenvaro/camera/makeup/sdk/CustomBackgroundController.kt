// Stand-in for the render SDK's custom-background controller (FaceUnity background segmentation,
// not available here); only StickerLifecycleObserver's kind 0, which nothing in the app
// constructs, uses it.
package com.fenvaro.camera.makeup.sdk

import android.os.Handler

class CustomBackgroundController {
    /** The background image shown behind the person; null when none. */
    var backgroundPath: String? = null
    var worker: BackgroundWorker? = null
    var isDestroyed = false

    /** The thread that loads the background into the SDK. */
    class BackgroundWorker {
        var handler: Handler? = null

        fun release() {
            handler?.looper?.quitSafely()
            handler = null
        }
    }
}
