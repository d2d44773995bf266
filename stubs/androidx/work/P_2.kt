// Stand-in for a merged helper of static utilities (obfuscated), reached here only from kind 14 of the
// merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package androidx.work

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object P_2 {
    /** Decodes the image at path, subsampled by powers of two until it fits maxWidth x maxHeight; null when unreadable. */
    @JvmStatic
    fun m(maxWidth: Int, maxHeight: Int, path: String): Bitmap? {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = sample
        return BitmapFactory.decodeFile(path, options)
    }
}
