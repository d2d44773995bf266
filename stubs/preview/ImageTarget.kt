// Stand-in: only kind 0 of preview.PreviewTarget (camera.task.MediaRunnable), which nothing in the app builds, reaches it.
// Holds the last captured frame.
package preview

import android.graphics.Bitmap

class ImageTarget {
    @JvmField var capturedBitmap: Bitmap? = null
}
