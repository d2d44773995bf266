package listeners

import android.util.Log
import bridge.PhotoLifecycleObserver

/**
 * What the photo presenter reports to its lifecycle observer (kind 1, the only kind built): the
 * photo was drawn, or the file could not be decoded.
 */
class EditorEventCallback(
    val observer: PhotoLifecycleObserver,
    val kind: Int
) {
    fun onPhotoLoaded(width: Int, height: Int) {
        Log.d(TAG, "photo loaded: " + width + "x" + height)
    }

    fun onPhotoLoadFailed(path: String) {
        Log.w(TAG, "cannot decode photo: " + path)
    }

    companion object {
        const val TAG = "EditorEventCallback"
    }
}
