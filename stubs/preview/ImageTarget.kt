// Stand-in: only camera.task.MediaRunnable, which nothing in the app constructs, reaches it.
// Holds the last captured frame.
package preview

import android.graphics.Bitmap

class ImageTarget {
    @JvmField var capturedBitmap: Bitmap? = null
}
