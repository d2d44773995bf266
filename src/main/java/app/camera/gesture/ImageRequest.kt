package app.camera.gesture

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import java.io.File

/**
 * Where and how an editor picture is exported: the output path (empty: a file named from the
 * time in the given folder), the pixel size and the JPEG/WEBP quality.
 */
class ImageRequest(@JvmField val outputPath: String) {
    @JvmField var quality: Int = 100
    @JvmField var size: Size = Size(0, 0)
    @JvmField var saveToGallery: Boolean = false

    fun setSize(width: Int, height: Int) {
        size = Size(width, height)
    }

    /** The file to write: [outputPath] when set, otherwise `dir/name<time>.<ext>`. */
    fun buildPath(time: Long, dir: String, name: String, format: Bitmap.CompressFormat): String {
        if (outputPath.isNotEmpty()) {
            return outputPath
        }
        val extension = when (format) {
            Bitmap.CompressFormat.PNG -> "png"
            Bitmap.CompressFormat.JPEG -> "jpg"
            else -> "webp"
        }
        File(dir).mkdirs()
        return File(dir, "$name$time.$extension").path
    }

    companion object {
        /** The app's own folder of the given type (e.g. Pictures), or its files folder. */
        @JvmStatic
        fun resolveDir(context: Context, type: String): String {
            val dir = context.getExternalFilesDir(type) ?: context.filesDir
            return dir.absolutePath
        }
    }
}
